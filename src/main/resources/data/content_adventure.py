# The adventure: levels 1..20 (scenes 5..24), their result panel and the unlock popups, exec'd by
# make_data.py (before content_board.py, whose board kinds the levels place).
#
# A level scene (ActionDispatcher.showLevel5..13, loadStage14..23, initScene for 24) runs the
# start-up script of every position in order. Its head (positions 0..8, 0..9 in scenes 9, 19, 24)
# is the level controller (key 10: per-level counters, sound player 61, probe 54, unlock watcher
# key 13), the shot countdown (key 12), the board builder (key 9: refreshAll -> resetWindows on the
# controller, group 10; the board kinds are content_board.py's), the cannon (kind 23, placed
# without its rich timer so that its slotK preset 2880 stays and its start-up runs
# processDailyEvents: the start tips, the rate-us popup and the power-ups given at levels 3, 4 and
# 6, over the power-up buttons the builder added), the options button (kind 24) and the level
# banner (command 22; the loader gives it waveTables[52]). In
# adventure mode (persisted value 57 = 2880) resetWindows adds the stars keeper (key 88) and the
# wallet (key 122), turns every cell (class group 35) into a board bubble (layoutRows ->
# placeBlock: kind 45 at the cell's row and column, its colour the cell's slotM), removes the cells
# and adds the shot counter (command 130) and the power-up buttons. Group 35 is then empty, so the
# rule onGroup35Empty loads the shooter (resetAnchorTimers).
#
# The cells are positions 9.. (10..): the loader seeds the slotM (colour) of the positions listed
# below; the others take the colour of their kind (dispatch preset: 31 -> 1, 25 -> 3, 27 -> 4,
# 26 -> 5, 28 -> 6). A cell's place picks its board slot: row = y / 33 px, column = (x - 17.75 px
# on odd rows) / 35.5 px. Each level fills rows from the top, 13 and 12 cells a row.
#
# Winning (group 45 empty, ScheduledEvents.onGroup45Empty): persisted value 58 (_LVL_REACHED)
# becomes at least level + 1, the result panel (kind 140) opens, refreshCityBuildings saves the
# stars (3 up to 20 + level shots, 2 up to 30 + level, else 1) in persisted value 58 + level
# through the stars keeper (group 88, setMonthSlotValue) when they beat the saved ones, and adds
# its parts: 141, and the buttons 142 (retry), 144 (menu), 150 (store), 149 (next level) whose
# slotM (their dispatch preset; class 128: 2880) handleLevelResult reads. When value 58 reaches
# 5 or 10, the unlock watcher (group 13) opens the unlock popup (kind 179, animation 27
# "love_lane" / 28 "heart_road"): code 179 builds its bar (command 182) and frame (command 180);
# the group-179 rule shows the bar, which grows (timer 26) and then adds the medal (183) and the
# banner (181).

# The level choice (main menu, adventure: openMenuPage 20160 -> scheduleDayEvents) is the key 87
# (processEvent code 87): the stars keeper 88, the wallet 122, the banner 91 and the 5 x 4 level
# tiles (kind 89, buildGrid / setElementStep: slotJ the level, text the number). A tile of a level
# reached (persisted value 58) shows its stars and gets a touch area (command 90,
# onLevelCapReached -> swapWithNeighbour); the others get a lock (kind 101). A press on the touch
# area readies the tile (state 48 -> 17), the release plays it (processCell: group 87 ->
# setTimeSlot: scene 4 + level). A tile starts in state 0, so the first tap only readies it
# (processCell leaves it in 48): tap twice. Leaving the page removes 87, its tiles and their parts.

# Colours the loaders seed, per scene: (position of the banner, {colour: positions}). Taken from
# the loaders; cells past the last coloured position (scene 14: 112, scenes 9, 19: the end of the
# event range) are left out.
ADV_SEEDS = {
    5: (7, {5: "10-15,28-39,58-70,42", 4: "16-27,43-57,40", 3: "9"}),
    6: (7, {4: "24-46,9", 5: "11-16,18-23,47", 6: "49-66", 3: "10,17"}),
    7: (7, {4: "34-41,51,52,53,59,60,61", 3: "54,64", 5: "69"}),
    8: (7, {3: "33-40,50-55,57-62", 4: "10,11,20,21,49,56", 5: "63"}),
    9: (8, {4: "58-68,70", 5: "10,53,54,55,56,57,69", 3: "30,37,44,52"}),
    10: (7, {5: "9-17,38-43,22,23,24,28,29,30,68", 4: "19,20,21,25,26,27", 3: "44,45,46,47,56,63"}),
    11: (7, {1: "18-24,12", 5: "9,25,26,27,28,29,48"}),
    12: (7, {4: "9-16,45-53,61", 3: "17,24,31,38,54", 1: "18,19,23,25,26,30,32,33,37,39,40,44,55,56,60",
             5: "20,21,22,27,28,29,34,35,36,41,42,43,57,58,59,62"}),
    13: (7, {4: "37-44", 3: "11,12,19,30,45,52", 1: "24,25,29,31,32,36,46,47,51,53,54,58",
             5: "26,27,28,33,34,35,48,49,50,55,56,57,59"}),
    14: (7, {5: "32-37,9,10,18,23,24,25", 4: "42-50,15,16,19,20", 6: "11,12,13,17,21,22,27,28,29,40,41",
             1: "14,26,30,31,38,39"}),
    15: (7, {4: "30-55,70-75", 5: "76-82,59,60,61,66,67,68,83", 3: "25,26,27,56,63", 1: "57,58,62,64,65,69"}),
    16: (7, {4: "16-26,14", 5: "11,12,13,34,38,39,40,41", 6: "15,27,28"}),
    17: (7, {5: "10,11,17,36,37,45,46,47,54,55,56,57,58,61,62,63,64,65", 1: "18,38,39,40,41,50,51,52,53",
             3: "19,42,43,44,48,49,59,60"}),
    18: (7, {5: "11,12,13,33,49,53", 3: "15,16,31,35,36,46", 4: "17,18,30,37,45,50,51,52", 6: "19,38"}),
    19: (8, {4: "76-81,13,18,19,20,21,39,40,41", 3: "62-68,14,16,17,22,23,42,43,44,45",
             6: "70-75,15,26,27,28,33", 1: "10,11,24,46,52,53,54,55", 5: "12,29,30,31,47,48,49,50,51,69,32"}),
    20: (7, {1: "27-34,12", 5: "10,22,23,24,25,26,40,41,42,43,46", 3: "11,35,38,39"}),
    21: (7, {3: "10,25,26,27", 5: "11,22,23,24,49", 1: "12,28,31,32,45,46", 4: "13,29,41,42", 6: "14,30,37,38"}),
    22: (7, {4: "39-45,10,58,59,60,61", 5: "26-32,12,66,67,74", 6: "11,24,25,46,47,48,49,62,70,71",
             3: "13,33,34,35,63,64,65,68,69", 1: "56,57"}),
    23: (7, {4: "20-25,43,45,54,55", 6: "35,42,50,51", 1: "36,44", 3: "37,40,41,46", 5: "38,39,47,48,49,52,53,56"}),
    24: (8, {4: "38-43,26,27,28,29", 6: "10,17,23,33,35", 1: "13,14,15,22,49,51", 3: "16,20,24,25,34,36,47,50",
             5: "18,19,21,48,52"}),
}

# Cell kind of each colour (its dispatch preset gives that slotM).
CELL_KIND = {1: 31, 3: 25, 4: 27, 5: 26, 6: 28}

# Script entries: opcode 0 (key, flag), 2 (command, x, y, z, flipped, with action),
# 3 (kind, x, y, z, keep depth, frame speed, rich); x, y, z in whole pixels.
SPARE = [3, 29, -100, -100, 1, 0, 2, 0]  # a position the loaders only count: off screen
HEAD = [[0, 10, 0],                      # level controller
        [0, 12, 0],                      # shot countdown
        [0, 9, 0],                       # board builder
        [3, 23, 194, 420, 1, 0, 5, 0],   # the cannon
        [3, 24, 410, 730, 1, 0, 5, 0],   # options button (content_options.py)
        SPARE]
BANNER = [2, 22, 75, 610, 1, 0, 1]       # level banner (waveTables[52] from the loader)


def _positions(spec):
    out = []
    for part in spec.split(","):
        first, _, last = part.partition("-")
        out += range(int(first), int(last or first) + 1)
    return out


def _level(scene, banner_at, seeds):
    head = HEAD + [SPARE] * (banner_at - len(HEAD)) + [BANNER, SPARE]
    colour = {p: c for c, spec in seeds.items() for p in _positions(spec)}
    palette = sorted(seeds)
    script = [max(colour) + 1]
    for entry in head:
        script += entry
    row, column = 0, 0
    for position in range(len(head), max(colour) + 1):
        c = colour.get(position, palette[position % len(palette)])
        x = int(column * 35.5 + (17.75 if row % 2 else 0) + 0.5)
        script += [3, CELL_KIND[c], x, row * 33, 1, 0, 18, 1]
        column += 1
        if column == (12 if row % 2 else 13):
            row, column = row + 1, 0
    put(LEVEL_TILES, scene, script)


for scene, (banner_at, seeds) in ADV_SEEDS.items():
    _level(scene, banner_at, seeds)

# Sprite templates (a kind's group codes; a touchable kind's first code picks its touch events).
put(SHORT_TABLES, 136, [25, 35])    # cells (class 35): colour 3
put(SHORT_TABLES, 137, [26, 35])    # colour 5
put(SHORT_TABLES, 138, [27, 35])    # colour 4
put(SHORT_TABLES, 140, [28, 35])    # colour 6
put(SHORT_TABLES, 143, [31, 35])    # colour 1
put(SHORT_TABLES, 141, [29])        # kind 29: a spare position (also in content_board.py)
put(SHORT_TABLES, 133, [22])        # command 22: the level banner (also in content_board.py)
put(SHORT_TABLES, 109, [130])       # command 130: the shot counter
put(SHORT_TABLES, 102, [140])       # kind 140: the result panel
put(SHORT_TABLES, 28, [141])        # kind 141: the panel's medal
put(SHORT_TABLES, 29, [128, 142])   # result buttons (touch code 128): retry (class 128 slotM 2880)
put(SHORT_TABLES, 30, [128, 144])   # menu (slotM 5760)
put(SHORT_TABLES, 32, [128, 149])   # next level (slotM 8640)
put(SHORT_TABLES, 31, [128, 150])   # store (slotM 11520)
put(SHORT_TABLES, 68, [87])         # key 87: the level choice
put(SHORT_TABLES, 71, [89])         # kind 89: a level tile
put(SHORT_TABLES, 51, [90])         # command 90: a reached tile's touch area (touch code 90)
put(SHORT_TABLES, 152, [91])        # kind 91: the level choice's banner
put(SHORT_TABLES, 49, [101])        # kind 101: a locked tile's lock
put(SHORT_TABLES, 38, [163])        # kind 163: the bonus-level offer ("next" after levels 4, 9, 14, 19)
put(SHORT_TABLES, 11, [164])        # its buttons (touch codes 164, 165: PromoTracker)
put(SHORT_TABLES, 12, [165])
put(SHORT_TABLES, 107, [88])        # key 88: the stars keeper (also in content_board.py)
put(SHORT_TABLES, 126, [13])        # key 13: the unlock watcher (also in content_board.py)
put(SHORT_TABLES, 98, [179])        # kind 179: the unlock popup
put(SHORT_TABLES, 3, [182])         # command 182: its bar
put(SHORT_TABLES, 4, [180])         # command 180: its frame
put(SHORT_TABLES, 1, [183])         # kind 183: its medal
put(SHORT_TABLES, 2, [181])         # kind 181: its banner

# Group flags: 1 preset, 2 member list, 4 start-up script, 8 removal handler.
flags(88, 1 | 2)       # stars keeper: walked when a level is won
flags(13, 1 | 2)       # unlock watcher: walked by the unlock rules
flags(87, 1 | 2 | 4 | 8)  # level choice: slot lists; walked by a tile's release; start-up; removal
flags(89, 1 | 2 | 8)   # tiles: slotJ level, slotH 2880, slotK parts; removed with their parts
flags(90, 1 | 2 | 4)   # touch areas: slotL the tile; start-up sets the frame
flags(35, 2)           # cells: walked and removed by resetWindows
flags(22, 4)           # banner: start-up shows the level
flags(130, 2)          # shot counter: walked on every shot
flags(140, 1 | 2 | 4)  # result panel: slot lists; walked by "next" on a bonus level; start-up centres it
flags(128, 1)          # result buttons: slotM 2880 unless the kind's preset says otherwise
flags(179, 1 | 2 | 4)  # unlock popup: slots; walked by its rule and by later popups; start-up builds it
flags(163, 1 | 2 | 4 | 8)  # bonus-level offer: slotL; walked by the purchase; start-up disables the buttons; removal
flags(164, 1)          # its buttons: slotM, slotL, slotK
flags(165, 1)
flags(182, 1 | 4)      # popup bar: slotM, slotL; start-up sets its width
flags(183, 1 | 4)      # popup medal
flags(181, 2 | 4)      # popup banner: walked by timer 25
