# The store (scene 3), exec'd by make_data.py.
#
# Scene 3 (ActionDispatcher.showLevel3): position 0 is the store controller (key 8). Its start-up
# script (processEvent code 8) tracks "/custom/Store/Entered", adds the wallet (key 122, whose
# start-up script, resetRangeOffset, picks the wallet: the store's own (EventQueue) while purchases
# can be made there, else the coins kept in persisted value 82, and shows it, updateCounter), then
# builds the page (scheduleRiseSet: header 103, page buttons 100 (slotI 8, back a page), 121
# (slotI 9, on a page), 102 (slotI 10, back to the main menu), title 99, and on the header a coin
# 105 and the button 104 (slotI 11) that buys coins for money) and the first page
# (refreshWindowOne: panel 116 for dynamite, with four offers, drawBoundingBox: each offer a kind
# 112 with an icon 113 and a buy button 114 whose slotJ, slotL and slotK give the item, its price
# and how many it buys (setCellValues)). The page buttons are group-84 buttons: a press sets them
# to state 17, the release hands their slotI to the store controller (group 8, applyTimeSlot). A
# buy button (touch code 114) buys through group 8 (buyItem: charge the wallet, add the power-ups)
# while purchases can be made, else shows the download dialog (kind 152).

put(LEVEL_TILES, 3, [1,
                     0, 8, 0])

# Sprite templates (a kind's group codes; a touchable kind's first code picks its touch events).
put(SHORT_TABLES, 120, [8])         # key 8: the store controller
put(SHORT_TABLES, 108, [122])       # key 122: the wallet
put(SHORT_TABLES, 54, [103])        # kind 103: the store's header
put(SHORT_TABLES, 55, [84, 100])    # kind 100: page button, back a page (slotI 8)
put(SHORT_TABLES, 56, [84, 121])    # kind 121: page button, on a page (slotI 9)
put(SHORT_TABLES, 57, [84, 102])    # kind 102: back to the main menu (slotI 10)
put(SHORT_TABLES, 58, [99])         # kind 99: the store's title
put(SHORT_TABLES, 13, [105])        # kind 105: the coin beside the header (applyStepBonus)
put(SHORT_TABLES, 48, [84, 104])    # kind 104: buy coins (slotI 11)
put(SHORT_TABLES, 53, [116, 85])    # kind 116: a page of offers (class 85: slotF offer list)
put(SHORT_TABLES, 43, [112, 85])    # kind 112: one offer (class 85: slotF parts)
put(SHORT_TABLES, 46, [113, 85])    # kind 113: an offer's icon (class 85: an empty slotF list)
put(SHORT_TABLES, 47, [114, 85])    # kind 114: an offer's buy button (touch code 114; class 85)

# Group flags: 1 preset, 2 member list, 4 start-up script, 8 clean-up when removed.
flags(8, 1 | 2 | 4)     # store controller: slot lists; walked by the page buttons and buyItem
flags(122, 1 | 2 | 4)   # wallet: slotM, slotL which wallet; walked by buyItem; start-up picks it
flags(103, 1 | 2)       # header: slotM list; walked by the page turns and buyItem
flags(116, 1)           # page of offers: slotM item
flags(85, 1 | 8)        # class 85: slotF list of parts (slid with it, propagateSlots; removed with it)
flags(112, 1)           # offer: slotM
flags(114, 1)           # buy button: slotM pressed, slotJ item, slotL price, slotK count

# More games (main-menu page 11520, EventScheduler.openMenuPage): the popup 159 (content_start.py
# gives its template and flags) with buildMainLayout's links: kind 157 opens texts[378]
# (touch code 157), three kinds 155 (slotM 2880, 5760, 8640) each under a command 156 that opens
# strings[379..381] by the slotM of the item in its slotL list (touch code 156, openMoreGamesLink)
# and a label 158, kind 160 opens texts[377] (press to state 17, release), kind 161 closes the popup
# (PromoTracker.collectQueuedUnit -> runCancelMoreGames). Every fifth main-menu visit the popup
# instead shows two promotion panels 147 (layoutDayBands, slotM 2880 and 5760: texts[383] and
# [384], touch code 147). Closing the popup removes the parts in its slotL list and gives the menu
# buttons back their presses (SpriteEngine.processEvents, case 159: flag 8).
put(SHORT_TABLES, 16, [157])        # kind 157: "Bouncy Bill" link
put(SHORT_TABLES, 17, [155])        # kind 155: a more-games item (slotM: which game)
put(SHORT_TABLES, 19, [156])        # command 156: an item's link (slotL: the item)
put(SHORT_TABLES, 20, [158])        # kind 158: an item's label
put(SHORT_TABLES, 18, [160])        # kind 160: "more games" link
flags(155, 1)           # more-games item: slotM
flags(156, 1)           # item link: slotL list
flags(159, 8)           # more-games popup: removing it removes its parts

# Download dialog (kind 152): shown where a purchase cannot be made (the store stand-in answers
# unpaid): buy coins (applyTimeSlot 11), a power-up (touch code 114), a locked level. Its start-up
# script (code 152) centres it, builds its buttons (buildPurchaseButtons; the callers build them
# once more) and takes the presses from the buttons under it (group 84 slotH 0). Button 153
# ("what is it", slotM 2880 from class 151) turns, when released after a press (touch code 151,
# onDownloadChoice), into the install button (setupInstallLabels: slotM 8640), whose release opens
# strings[382] and closes the dialog; button 154 (slotM 5760) closes it. Closing it removes the
# buttons in its slotL list and gives the presses back (SpriteEngine.processEvents case 152).
put(SHORT_TABLES, 10, [152])        # kind 152: the download dialog
put(SHORT_TABLES, 21, [151, 153])   # kind 153: "what is it", then "install" (touch code 151: slotM)
put(SHORT_TABLES, 22, [151, 154])   # kind 154: "cancel" (touch code 151)
flags(152, 1 | 2 | 4 | 8)  # dialog: slotL, slotJ lists; walked by its buttons; start-up; removal
flags(151, 1)           # dialog buttons: slotM what the button does

# Rate-us popup (kind 76 with placeRatingIcons: after some levels, EventScheduler.processDailyEvents,
# and from the rate button, TouchHandler case 32). Its start-up script (code 76) centres it and
# takes the presses from the in-level buttons; placeRatingIcons adds the "yes" button 77 (slotM
# 2880), the "later" button 80, stars 67 and decorations. "Yes" (touch code 77: press to state 17,
# release) saves ratedNew (persisted value 56), opens texts[385] and closes the popup (group 76);
# "later" (touch code 80) closes it. Closing it removes the parts in its slotK list (processEvents
# case 76).
put(SHORT_TABLES, 84, [76])         # kind 76: the popup
put(SHORT_TABLES, 77, [77])         # kind 77: "yes, rate" (touch code 77; slotM 2880 from placeRatingIcons)
put(SHORT_TABLES, 78, [80])         # kind 80: "later" (touch code 80)
flags(76, 1 | 2 | 4 | 8)  # popup: slotK parts, slotM, slotH...; walked by its buttons; start-up; removal
flags(77, 1)            # "yes": slotM

# Cross-promotion: the loading scene's promotion (kind 176, added by the loader's start-up script
# when Config.startupFlag is set) and the splash promotions (kind 169, refreshScheduleSlots). Their
# start-up scripts give each the next promoted game (EventQueue.postId); a press (touch codes 176,
# 169) opens that game's store page with the referrer that says where it was chosen (PromoTracker).
put(SHORT_TABLES, 151, [176])       # kind 176: loading-screen promotion
put(SHORT_TABLES, 9, [169])         # kind 169: splash-screen promotion
flags(176, 4)           # start-up: its promoted game
flags(169, 1 | 4)       # slotM; start-up: its promoted game

# Not-enough-coins popup (kind 115, EventScheduler.buyItem while purchases can be made and the
# wallet is short): showPopup takes the presses from the group-84 buttons under it (slotH 0), then
# centres it and adds its two group-84 buttons (placeTimedRecords 2880) to its slotF parts: kind 123
# (slotI 43200: the store controller buys coins, applyTimeSlot) and kind 124 (slotI 46080: the
# store controller removes group 115). Removing it removes its parts (class 85) and gives the
# presses back (SpriteEngine.processEvents case 115).
put(SHORT_TABLES, 52, [115, 85])    # kind 115: the popup (class 85: slotF parts)
put(SHORT_TABLES, 44, [84, 123])    # kind 123: get coins (slotI 43200)
put(SHORT_TABLES, 45, [84, 124])    # kind 124: close (slotI 46080)
flags(115, 2 | 8)       # popup: walked when closed; removal gives the presses back
