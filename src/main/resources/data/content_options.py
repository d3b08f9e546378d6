# Options: the in-level options button, its panel and the volume popup, and the sound player
# (mute rules), exec'd by make_data.py.
#
# The game has no options button in the main menu: options are reached in a level. A group-34
# button whose slotM is 5 (kind 24: its start-up script, processEvent code 24, sets slotK 2880 and
# slotM 14400; a level script places it, in scene 4 at position 15, whose slotM showLevel4 seeds
# with 14400) opens on release (EventScheduler.dispatchByTimeSlot) the options panel, kind 131, and
# disables the group-34 buttons while it shows. The panel's start-up script (code 131,
# refreshByMode) centres it and builds its buttons, kind 132 (class group 127: slotK = what the
# button does, slotI = the panel, slotL = its touch area): in classic mode slotK 1, 3, 4, 5
# (updateDayCycle), in adventure 1..5 (spawnStack). Each button gets a touch area laid over it
# (shiftLinkedItems): command 133 for slotK up to 6, command 136 above. A press on the touch area
# sets the button to state 17, the release runs dispatchByValue on it: slotK 1 resume (removes the
# panel, SolonGame.restart), 2/4/5 ask to confirm (markers 134 "yes", slotK 7, and 135 "no", slotK
# 8: level choice, main menu, start over), 3 the volume popup, 6 back to the panel.
#
# The volume popup is kind 137 (dispatchByValue slotK 3 builds it and its start-up script, code
# 137, centres it and tracks "/custom/Volume"). updateMonthOffsets gives it two slider bars (command
# 138) and a back button (132, slotK 6). Each bar gets a knob, kind 139 (spawnChild): dragging a
# knob (touch code 139, a captured pointer) moves it along its bar (syncTimeline): the knob's
# slotK picks the volume, 2880 the sound (persisted value 86), 0 the music (persisted value 85),
# 0..288000 for 0..100 %. Removing the popup (back) removes its bars, knobs and button (its slotL
# list, SpriteEngine.processEvents case 137) and tracks the volumes chosen.
#
# Sound player: command 61, built by the level controller (processEvent code 10). Its start-up
# script (code 61) applies the saved volumes (resetTimers) and starts the music; group 61 is
# walked by the mute rules (ScheduledEvents: counters[43] 2880 mutes, 0 unmutes), by the music
# slider (syncTimeline) and by the screen-edge sounds (RegionLoader). Nothing sets counters[43]
# to 2880 (the level start, resetDailyCounters, sets it to 0), so the unmute rule runs once for
# each new player: both volumes 100 until a slider moves; the saved volumes stay as they were.

# Sprite templates (a kind's group codes; a touchable kind's first code picks its touch events).
put(SHORT_TABLES, 134, [34, 24])    # kind 24: the in-level options button (touch code 34)
put(SHORT_TABLES, 40, [131])        # kind 131: the options panel
put(SHORT_TABLES, 26, [132, 127])   # kind 132: a panel button (class 127)
put(SHORT_TABLES, 35, [134, 127])   # kind 134: confirm "yes" (class 127)
put(SHORT_TABLES, 36, [135, 127])   # kind 135: confirm "no" (class 127)
put(SHORT_TABLES, 41, [133])        # command 133: a button's touch area
put(SHORT_TABLES, 42, [136])        # command 136: a marker's touch area
put(SHORT_TABLES, 39, [137])        # kind 137: the volume popup
put(SHORT_TABLES, 34, [138])        # command 138: a volume slider bar
put(SHORT_TABLES, 33, [139])        # kind 139: a volume slider knob (touch code 139: drag)
put(SHORT_TABLES, 153, [61])        # command 61: the sound player

# Group flags: 1 preset, 2 member list, 4 start-up script, 8 clean-up when removed (processEvents'
# second pass: a removed panel, popup, bar or button removes the parts its lists name).
flags(34, 1 | 2)      # in-level buttons: slotM, slotL 2880, slotK; walked while the panel shows
flags(24, 4)          # options button: start-up sets slotK and slotM 14400 (the panel)
flags(131, 1 | 4 | 8) # panel: slotM, slotL, slotJ buttons; start-up builds them; removal too
flags(127, 1 | 8)     # panel buttons, markers: slotL touch area (removed with them), slotK, slotI
flags(133, 1 | 4)     # touch areas: slotL button list; start-up sets the frame
flags(136, 1 | 4)
flags(137, 1 | 2 | 4 | 8)  # volume popup: slotL parts; walked by "back"; start-up; removal
flags(138, 1 | 8)     # slider bar: slotL knob (removed with it)
flags(139, 1)         # knob: slotM right end, slotL left end, slotK which volume, slotJ the value
flags(61, 1 | 2 | 4)  # sound player: slotM; walked by the mute rules; start-up applies the volumes
