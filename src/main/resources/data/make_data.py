#!/usr/bin/env python3
"""Writes levels.bin and data.bin beside this script, in the format of app.Config's readers.

Both files are big-endian. A file holds sections; each section is a signed short count and that
many records of one table. A record is a signed short n and then n items (shorts or ints), or, for
a table of more dimensions, n records of the next lower dimension. n < 0 stands for the earlier
record -n - 1 of the same table (or of the same enclosing record); this script writes that for a
record equal to an earlier one, so repeated records cost two bytes.

levels.bin: one section, levelTiles (short[][], at most 26 records: scene scripts 0..25).
data.bin: six sections in this order: shortTables (short[][], <= 162), pathTables (int[][], <= 49),
waveTables (int[][][], <= 71), enemyTables (int[][][][], <= 3), itemTables (short[][][], <= 3),
bonusTables (short[][][][], <= 2).

Content goes into the dicts below, one entry per table index; an index left out is an empty record.
The files content_*.py beside this script fill them, each for its own scenes.
Run: python3 make_data.py
"""
import os
import struct

# levelTiles[n]: the packed script that builds scene n (ActionDispatcher.buildSpriteIds).
LEVEL_TILES = {}
# shortTables[n]: sprite sources, the first argument of ActionList.create (indexes up to 161).
SHORT_TABLES = {}
# pathTables[n]: int tables; [48] is the group flags (SpriteEngine.GROUP_FLAGS), one per group id.
PATH_TABLES = {}
# waveTables[n]: sprite actions (indexes up to 70).
WAVE_TABLES = {}
ENEMY_TABLES = {}
ITEM_TABLES = {}
BONUS_TABLES = {}

# Group flag bits (SpriteEngine): 1 preset on add/remove, 2 member list, 4 start-up script,
# 8 second event pass, 16 cell clean-up, 32 trigger clean-up. Group ids 0..185; absent = 0.
GROUP_COUNT = 186
GROUP_FLAGS = {}


def flags(group, bits):
    """Adds flag bits to a group (several content files may flag the same group)."""
    GROUP_FLAGS[group] = GROUP_FLAGS.get(group, 0) | bits


def put(table, index, value):
    """Sets a table entry; content files that share an entry must agree on it."""
    assert table.get(index, value) == value, "two content files disagree on entry %d" % index
    table[index] = value


# The content: each content_*.py beside this script fills the dicts above for its scenes.
here = os.path.dirname(os.path.abspath(__file__))
for name in sorted(os.listdir(here)):
    if name.startswith("content_") and name.endswith(".py"):
        with open(os.path.join(here, name)) as source:
            exec(compile(source.read(), name, "exec"))
PATH_TABLES[48] = [GROUP_FLAGS.get(group, 0) for group in range(GROUP_COUNT)]


def record(value, depth, item, earlier):
    """Bytes of one record of the given depth (1 = flat list of items)."""
    if value in earlier:
        return struct.pack(">h", -earlier.index(value) - 1)
    out = struct.pack(">h", len(value))
    if depth == 1:
        return out + b"".join(struct.pack(item, v) for v in value)
    inner = []
    for part in value:
        out += record(part, depth - 1, item, inner)
        inner.append(part)
    return out


def section(entries, count, depth, item):
    """A count and the records 0..count-1 of a table given as {index: content}."""
    assert all(0 <= index < count for index in entries), "index past the table's capacity"
    empty = [] if depth == 1 else ()
    records = [freeze(entries.get(index, empty)) for index in range(count)]
    out = struct.pack(">h", count)
    for index, value in enumerate(records):
        out += record(value, depth, item, records[:index])
    return out


def freeze(value):
    """Nested lists as tuples, so equal records compare equal."""
    return tuple(freeze(v) for v in value) if isinstance(value, (list, tuple)) else value


SHORT, INT = ">h", ">i"

with open(os.path.join(here, "levels.bin"), "wb") as f:
    f.write(section(LEVEL_TILES, 26, 1, SHORT))
with open(os.path.join(here, "data.bin"), "wb") as f:
    f.write(section(SHORT_TABLES, 162, 1, SHORT))
    f.write(section(PATH_TABLES, 49, 1, INT))
    f.write(section(WAVE_TABLES, 71, 2, INT))
    f.write(section(ENEMY_TABLES, 3, 3, INT))
    f.write(section(ITEM_TABLES, 3, 2, SHORT))
    f.write(section(BONUS_TABLES, 2, 3, SHORT))
