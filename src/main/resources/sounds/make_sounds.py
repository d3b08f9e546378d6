#!/usr/bin/env python3
"""Writes the placeholder sounds beside this script: sound_<id>.wav for every sound id the game
plays (EventQueue.request / preload ids and SolonGame.play(81)), a short sine beep each, its pitch
rising with the id so that the sounds can be told apart.
Run: python3 make_sounds.py
"""
import math
import os
import struct
import wave

SOUND_IDS = [0, 1, 2, 3, 7, 8, 9, 10, 11, 12, 13, 81]
RATE = 8000

here = os.path.dirname(os.path.abspath(__file__))
for sound in SOUND_IDS:
    pitch = 220.0 * 2 ** (sound / 24.0)
    samples = [int(8000 * math.sin(2 * math.pi * pitch * n / RATE)) for n in range(RATE // 10)]
    with wave.open(os.path.join(here, "sound_%d.wav" % sound), "wb") as out:
        out.setnchannels(1)
        out.setsampwidth(2)
        out.setframerate(RATE)
        out.writeframes(struct.pack("<%dh" % len(samples), *samples))
