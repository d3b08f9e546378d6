# The bubble board, shared by the classic level (scene 4, whose script is here) and the adventure
# levels (scenes 5..24, content_adventure.py), exec'd by make_data.py.
#
# The board: the level controller (key 10, group 10) runs the level. The start (key 9, processEvent
# code 9, refreshAll) fills the board (resetWindows: in classic four rows of bubbles by fillRowGrid,
# kind 45; row 1 is the top row, its bubbles are watched by group 10 as the board's anchors), links
# the neighbours (refreshLayers), adds the power-up buttons (key 38: kinds 117, 125, 126, touch code
# 86) and the shooter bubble (kind 15, resetAnchorTimers). A bubble's colour is its slotH2 (1..6
# units), given by setTileValue and counted by the colour tracker (key 88, group 88); a new bubble
# (group 33, start-up code 33) takes a random colour still on the board. The shooter rises into
# place (onEntered), a preview bubble (kind 14) shows the next colour. A press above the line y 430
# shoots the shooter towards the press (TouchHandler.dispatchEvents, updateEntityPositions). Every
# bubble with free neighbour places carries a hit sensor (command 39, updateSpawns); the shot that
# touches a sensor (MovementPlanner 15 x 39) sticks in the nearest free place (the probe, command
# 54) as a new bubble, or at the top (RegionLoader, rebuildView). Three or more of a colour pop
# (clearSelection, dailyTick: the score counters[32] grows), what then hangs free drops (startDay,
# endDay). The level is done when group 45 is empty, failed when a bubble stands in row 13
# (ScheduledEvents on groups 45 and 10); the result panel is kind 53 in classic.
#
# Scene scripts: script[0] = entry count; opcode 0 (key, flag), 2 (command, x, y, z, flipped,
# with action), 3 (kind, x, y, z, keep depth, frame speed, rich); x, y, z in whole units.

# Scene 4, the classic level (ActionDispatcher.showLevel4): positions 0..15 get their start-up
# script in order; 5 and 6 are put in state 3 and 4 and followed by the view, 7 gets waveTables[51],
# 13 waveTables[52], 15 slotM 14400 (the options panel).
SPARE = [3, 29, -100, -100, 1, 0, 2, 0]             # a position the loader only counts: off screen
put(LEVEL_TILES, 4, [16,
                     0, 10, 0,                         # 0: level controller
                     0, 88, 0,                         # 1: colour tracker
                     0, 12, 0,                         # 2: shot countdown (a row of kind 37)
                     0, 11, 0,                         # 3: turn counter (group 11: score, high score)
                     0, 9, 0,                          # 4: the start: board, power-ups, shooter
                     3, 17, 5, 600, 1, 0, 5, 0,        # 5: in-level button, slotM 2
                     3, 18, 5, 670, 1, 0, 5, 0,        # 6: in-level button, slotM 3
                     3, 16, 0, 737, 2, 0, 5, 1,        # 7: in-level button, slotM 1 (centred)
                     3, 20, 415, 600, 1, 0, 5, 0]      # 8: in-level button, slotM 4 (game options)
                    + SPARE * 4                        # 9..12
                    + [2, 22, 75, 662, 1, 0, 1,        # 13: the score panel
                       3, 23, 194, 420, 1, 0, 5, 0,    # 14: the cannon (not rich: start-up runs processDailyEvents,
                                                       #     whose popups lie over what the start added)
                       3, 24, 415, 670, 1, 0, 5, 0])   # 15: the options button (content_options.py)

# Sprite templates (a kind's group codes; a touchable kind's first code picks its touch events).
# Keys and commands take their kind from the template's first code.
put(SHORT_TABLES, 123, [10])        # key 10: level controller
put(SHORT_TABLES, 122, [9])         # key 9: the start
put(SHORT_TABLES, 125, [12])        # key 12: shot countdown
put(SHORT_TABLES, 124, [11])        # key 11: turn counter
put(SHORT_TABLES, 126, [13])        # key 13: unlock watcher (made by code 10)
put(SHORT_TABLES, 107, [88])        # key 88: colour tracker
put(SHORT_TABLES, 106, [38])        # key 38: adds the power-up buttons (code 38)
put(SHORT_TABLES, 104, [45, 33])    # kind 45: a bubble on the board (class 33: a colour)
put(SHORT_TABLES, 105, [15, 33])    # kind 15: the shooter bubble
put(SHORT_TABLES, 110, [14, 33])    # kind 14: the next bubble
put(SHORT_TABLES, 96, [39])         # command 39: a bubble's hit sensor
put(SHORT_TABLES, 154, [54])        # command 54: the probe for the free place next to a hit
put(SHORT_TABLES, 153, [61])        # command 61: the sound player (content_options.py)
put(SHORT_TABLES, 111, [37])        # kind 37: a shot-countdown icon
put(SHORT_TABLES, 75, [23])         # kind 23: the cannon
put(SHORT_TABLES, 133, [22])        # command 22: the score panel
put(SHORT_TABLES, 127, [34, 16])    # kind 16: in-level button, slotM 1 (touch code 34)
put(SHORT_TABLES, 128, [34, 17])    # kind 17: in-level button, slotM 2
put(SHORT_TABLES, 129, [34, 18])    # kind 18: in-level button, slotM 3
put(SHORT_TABLES, 131, [34, 20])    # kind 20: in-level button, slotM 4
put(SHORT_TABLES, 99, [86, 117])    # kind 117: power-up cannon (touch code 86, slotE 1)
put(SHORT_TABLES, 100, [86, 125])   # kind 125: power-up dynamite (slotE 2)
put(SHORT_TABLES, 101, [86, 126])   # kind 126: power-up magic wand (slotE 3)
put(SHORT_TABLES, 37, [53])         # kind 53: the result / pause panel
put(SHORT_TABLES, 141, [29])        # kind 29: a spare position (also in content_adventure.py)

# Group flags: 1 preset, 2 member list, 4 start-up script, 8 removal handler.
flags(10, 1 | 2 | 4)       # controller: start-up resets the level; walked by the rules and turns
flags(9, 1 | 2 | 4)        # start: refreshAll; walked by the level-done rule
flags(12, 1 | 2 | 4)       # countdown: start-up lays out its icons; walked at each turn
flags(11, 1 | 2 | 4)       # turn counter: walked at the end of a turn and by the done rule
flags(13, 1 | 2)           # unlock watcher: walked by the unlock rules
flags(88, 1 | 2)           # colour tracker: slotM..slotH counts; walked by setTileValue
flags(38, 1 | 4)           # start-up adds the power-up buttons
flags(33, 1 | 2 | 4)       # coloured: slotH2 colour, slotG2.. timer; start-up picks a colour
flags(45, 1 | 2 | 4 | 8)   # bubble: slot lists; walked everywhere; start-up numbers it; removal
flags(15, 1 | 2 | 4 | 8)   # shooter: walked by touch, contacts, edges; removal ends the shot
flags(14, 1 | 2 | 4 | 8)   # next bubble: start-up depth; removal uncounts its colour
flags(39, 1 | 2 | 4)       # sensor: slotJ its bubble; walked by the contacts and the aim
flags(54, 1 | 2 | 4)       # probe: walked by the contacts
flags(37, 1 | 2 | 4)       # countdown icons
flags(23, 1 | 2 | 4)       # cannon: walked on each shot; start-up (tips, timers)
flags(22, 2 | 4)           # score panel: walked by showScore; start-up writes its texts
flags(16, 4)               # in-level buttons: start-up sets slotK and slotM
flags(17, 4)
flags(18, 4)
flags(20, 4)
flags(86, 1 | 2)           # power-up buttons: slotM, slotL, slotE...; walked by the tip rules
flags(53, 1 | 2 | 4 | 8)   # result / pause panel: start-up; removal gives the buttons back
# The new game's choice ("Panel 1", slotM 1: drawHorizonLayers 2880 on a new panel 53): page 1
# (buildAlignmentGrid) has a header (command 60), the corner buttons 70 (exit) and 71 (slotM 8:
# stepSlotBackward, on to page 2) and four difficulty rows (command 58), each with a touch strip
# (command 59, relocateUnit: a press copies the row's number into the panel's slotM). Page 2
# (computeRiseSetTimes) has the header, 72 (back to page 1), 69 ("OK": processSlotEvents saves the
# choice, persisted values 0 and 2, and starts the level again) and two mode rows.
put(SHORT_TABLES, 94, [58])         # command 58: a difficulty or mode row
put(SHORT_TABLES, 83, [59])         # command 59: its touch strip
put(SHORT_TABLES, 93, [60])         # command 60: the page's header (its labels)
put(SHORT_TABLES, 86, [34, 71])     # kind 71: on to the next page (slotM 8 from its dispatch)
flags(58, 1 | 2 | 8)       # row: slotM its number, slotJ its strip; walked when filled; removal: its strip
flags(59, 1 | 4)           # strip: slotL its row; start-up: frame
# The game options ("Panel 4", slotM 4: scheduleTimedEvents on a new panel 53): a header, a close
# button in its corner (touch code 34; its start-up gives it slotM 6: processSlotEvents), and the
# three difficulties (kind 43, numbered by their start-up; the stored one shows as chosen) with a
# marker (command 42) beside each.
put(SHORT_TABLES, 89, [74])         # command 74: the header (start-up: its labels)
put(SHORT_TABLES, 88, [34, 69])     # kind 69: the close button
put(SHORT_TABLES, 90, [43])         # command 43: a difficulty
put(SHORT_TABLES, 91, [42])         # command 42: its marker
flags(74, 4)
flags(69, 4)
flags(43, 1 | 4)
# The panels' corner buttons whose start-ups give them the other dispatchByTimeSlot values: 70
# (slotM 7: finishTimerRun, ends the game; the bottom-left corner of the new game's choice, "Panel
# 1") and 72 (slotM 9: stepSlotForward, back a page).
put(SHORT_TABLES, 85, [34, 70])     # kind 70
put(SHORT_TABLES, 87, [34, 72])     # kind 72
flags(70, 4)
flags(72, 4)
# The won classic level's result: its stats sheet (command 75; start-up showLevelStats: the score,
# and in slotM the best for the difficulty and mode).
put(SHORT_TABLES, 92, [75])         # command 75: the stats sheet
flags(75, 1 | 4)           # sheet: slotM the best; start-up: its texts
# The glow over the shooter at a level's start (kind 65), hidden by the first shot (group 65).
put(SHORT_TABLES, 76, [65])         # kind 65: the start glow
flags(65, 2)               # glow: walked by the shot
put(SHORT_TABLES, 97, [44, 47])     # kind 44: a piece of a popped bubble (class 47: gone after 2 s)
flags(44, 4)               # start-up: depth
flags(47, 1 | 2 | 4)       # short-lived: slotM birth time; walked by the timeout rule
put(SHORT_TABLES, 160, [109])       # kind 109: the dynamite's blast (made on the contact, MovementPlanner)
put(SHORT_TABLES, 161, [110])       # command 110: the blast's reach: pops the bubbles near it
flags(109, 4)              # start-up: ends the blast
flags(110, 1 | 2 | 4 | 8)  # reach: walked by the contacts; start-up: its timer; removal: the turn
put(SHORT_TABLES, 150, [107])       # command 107: the cannon ball: rides with the shooter, pops what it passes
flags(107, 2 | 4 | 8)      # ball: walked by the contacts and the top edge; start-up: frame; removal: the score
put(SHORT_TABLES, 95, [111])        # command 111: the magic wand's colour choice on the shooter (touch code 111)
flags(111, 1 | 2 | 4)      # choice: slotM its colour; walked (hidden) when pressed; start-up: frame
