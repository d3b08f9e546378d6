# The start: scene 0 (splash), scene 1 (loading) and scene 2 (main menu), exec'd by make_data.py.
#
# Scene 0 (ActionDispatcher.showLevel0, black): position 0 is the splash controller (command 6),
# whose start-up script (processEvent code 6, EventScheduler.refreshScheduleSlots) adds the two
# splash promotions (kind 169), removes the logo (group 3) when any shows and posts timer 22, which
# moves on to the next scene after 5 s (1.66 s without promotions). Position 1 (command 2) gets
# wave 49 and is hidden by the loader.
#
# Scene 1 (showLevel1): position 0 is the loader (key 1), whose start-up script (processEvent
# code 1, Config.startupFlag 0) starts the loading progress (rebuildEntries): timer 24 adds 14400
# to its slotM every 300 ms and hands it to scheduleWindowUpdate, which shows it on group 170 and,
# until the minimum wait (2880000 = 1 s of scene time) has passed, schedules timer 23 for the rest
# of that wait; timer 23 moves on to scene 2 (after about 30 frames). Position 1 is the loading bar
# (command 2). Positions 2 and 3 are the logo (kind 4, a kind no code creates) and a strip (kind 5)
# in group 170 that shows the progress.
#
# Scene 2 (showLevel2): position 0 is the main-menu controller (key 7). Its start-up script
# (processEvent code 7) builds the menu: with persisted values 83 and 57 at 0 (a first start) the
# four page buttons 93, 95, 119, 120 (slotI = page 2880, 5760, 8640, 11520) and the button 162
# (slotI = -2880) (EventScheduler.scheduleNightEvents). A button is in group 84: a press sets it to
# state 17 (its preset gives slotH 2880), the release runs updateCannonEffect, which hands its page
# to every member of group 7 (openMenuPage; page 5760 opens the store, scene 3; page 2880 turns
# the menu into the mode choice (initShop): buttons 97 (page 14400, back), 162 and two 98 (pages
# 20160 adventure and 17280 classic, scene 4)). On every fifth visit (persisted value 110) the
# controller opens the more-games popup over the menu (kind 159, start-up code 159; layoutDayBands
# adds two kind-147 panels and a kind-161 button to its slotL).

# Scene scripts: script[0] = entry count; opcode 0 (key, flag), 2 (command, x, y, z, flipped,
# with action), 3 (kind, x, y, z, keep depth, frame speed, rich); x, y, z in whole units.
put(LEVEL_TILES, 0, [3,
                     2, 6, 235, 760, 1, 0, 0,
                     2, 2, 182, 392, 1, 0, 1,
                     3, 3, 178, 250, 1, 0, 1, 0])
put(LEVEL_TILES, 1, [4,
                     0, 1, 0,
                     2, 2, 182, 392, 1, 0, 1,
                     3, 4, 61, 250, 1, 0, 1, 0,
                     3, 5, 0, 560, 1, 0, 1, 0])
put(LEVEL_TILES, 2, [1,
                     0, 7, 0])

# Sprite templates (a kind's group codes; a touchable kind's first code picks its touch events).
put(SHORT_TABLES, 117, [6])         # command 6: the splash controller
put(SHORT_TABLES, 114, [3])         # kind 3: the splash logo
put(SHORT_TABLES, 112, [1])         # key 1: the loader
put(SHORT_TABLES, 113, [2])         # command 2: the loading bar
put(SHORT_TABLES, 115, [4])         # kind 4: the logo
put(SHORT_TABLES, 116, [5, 170])    # kind 5: a strip that shows the loading progress
put(SHORT_TABLES, 118, [7])         # key 7: the main-menu controller
put(SHORT_TABLES, 62, [84, 93])     # main-menu button, page 2880
put(SHORT_TABLES, 63, [84, 95])     # main-menu button, page 5760 (store)
put(SHORT_TABLES, 64, [84, 119])    # main-menu button, page 8640
put(SHORT_TABLES, 65, [84, 120])    # main-menu button, page 11520
put(SHORT_TABLES, 66, [84, 162])    # button, page -2880 (resume)
put(SHORT_TABLES, 67, [84, 97])     # mode-choice button, page 14400 (back to the menu)
put(SHORT_TABLES, 69, [84, 98])     # mode-choice button, page 20160 or 17280
put(SHORT_TABLES, 70, [159])        # kind 159: the more-games popup
put(SHORT_TABLES, 14, [147])        # kind 147: a more-games panel
put(SHORT_TABLES, 15, [161])        # kind 161: the more-games button

# Group flags: 1 preset, 2 member list, 4 start-up script.
flags(6, 1 | 4)       # splash controller: slotL, slotK; start-up shows the promotions
flags(3, 2)           # splash logo: removed when promotions show
flags(1, 1 | 4)       # loader: slotM, slotL; start-up starts the loading
flags(170, 1 | 2)     # loading progress texts: slotM; walked by scheduleWindowUpdate
flags(7, 1 | 2 | 4)   # menu controller: slot lists; walked by updateCannonEffect; start-up builds the menu
flags(84, 1 | 2)      # buttons: slotI page and slotH 2880; walked on each release
flags(159, 1 | 2 | 4) # more-games popup: slotL list; walked on cancel; start-up centres it
flags(147, 1)         # more-games panel: slotM
flags(161, 1)         # more-games button: slotM
