"""Writes the placeholder images that replace a sprite kind's drawn shape (Bounds.paint):
sprite_<kind>.png, stretched over the sprite's box. Only kinds whose solid shape would hide what
the game shows under them have one: the sensor (39) and a difficulty or mode row of the new game's
choice (58, taller than the rows' spacing, over the touch strips) are transparent, the cannon (23) and the glow
over it at a level's start (65) are frames through which the loaded ball shows, a panel button's
touch area (133) is a frame around the button's word, the dynamite blast (109) a ring over the
bubbles it leaves."""
import struct
import zlib


def png(name, width, height, border, colour, ring=False):
    rows = b""
    for y in range(height):
        rows += b"\0"
        for x in range(width):
            edge = min(x, y, width - 1 - x, height - 1 - y) < border
            if ring:
                d = ((x - (width - 1) / 2) ** 2 + (y - (height - 1) / 2) ** 2) ** 0.5
                edge = width / 2 - border <= d <= width / 2
            rows += bytes(colour if edge else (0, 0, 0, 0))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    with open(name, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


png("sprite_39.png", 1, 1, 0, (0, 0, 0, 0))
png("sprite_58.png", 1, 1, 0, (0, 0, 0, 0))
png("sprite_23.png", 92, 108, 8, (0xC0, 0x50, 0xC8, 0xFF))
png("sprite_65.png", 92, 108, 4, (0xFF, 0xEB, 0x3B, 0xFF))
png("sprite_133.png", 200, 25, 2, (0x6A, 0x1B, 0x9A, 0xFF))
png("sprite_109.png", 75, 75, 5, (0xFF, 0x6F, 0x00, 0xFF), ring=True)
