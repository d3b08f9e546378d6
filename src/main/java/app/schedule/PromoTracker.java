/*
 * Reacts to press callbacks for promotional and collectible units in a game scene, and picks
 * status-icon values from persisted settings. Every method reads the scene's sprite engine from
 * GameScreen.instance and works on the object named by the shared GameState.currentId. A caller
 * must set that id first, except for the refreshUnitGroup methods, which set it themselves while
 * walking a sprite group. Handlers taking a code act only when it equals 2880. Collect and promote
 * handlers pair up through per-object TimeValue timers: a promote or upgrade stores 2880, and the
 * matching collect or group refresh acts only while the timer holds 2880, then stores 0 and
 * dispatches event 6.
 */
package app.schedule;

import app.state.EventQueue;
import app.state.GameState;
import app.state.IntList2;
import app.state.TimeMath;
import app.state.time.TimeValue;
import platforms.common.Pools;

/**
 * Has only static methods and no fields; all state it touches lives in GameState, SpriteEngine and
 * the TimeValue pools.
 */
public class PromoTracker {
    // Picks the stored value for the current object's timer stage and the persisted tier settings.
    public static final void applyRewardTiers() {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        // The persistedValues index follows one formula: base 9 when persistedValues[2] is 2880
        // and base 29 otherwise, plus 5 for each 2880 in persistedValues[0], plus 1 for each 2880
        // in the current queue timer. Example: persistedValues[2] = 2880, persistedValues[0] =
        // 5760 and a timer of 8640 give 9 + 10 + 3 = 22.
        if (GameState.persistedValues[2] == 2880) {
            // Only the exact values 0, 2880, 5760 and 8640 of persistedValues[0] select a block of
            // five indices; any other value, such as 1440 or 11520, leaves the icon untouched.
            if (GameState.persistedValues[0] == 0) {
                // Each test reads the current object's queue timer again; if the lookup yields
                // null, reading .value throws NullPointerException. Timer values 0 through 11520
                // map to offsets 0 through 4, and any other value skips the update.
                if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 0) {
                    // The second argument repeats the matched timer value, and the third is the
                    // stored tier value chosen for it.
                    EventScheduler.updateStatusIcon(GameState.currentId, 0, GameState.persistedValues[9]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 2880) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 2880, GameState.persistedValues[10]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 5760) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 5760, GameState.persistedValues[11]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 8640) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 8640, GameState.persistedValues[12]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 11520) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 11520, GameState.persistedValues[13]);
                }
            } else if (GameState.persistedValues[0] == 2880) {
                if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 0) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 0, GameState.persistedValues[14]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 2880) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 2880, GameState.persistedValues[15]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 5760) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 5760, GameState.persistedValues[16]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 8640) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 8640, GameState.persistedValues[17]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 11520) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 11520, GameState.persistedValues[18]);
                }
            } else if (GameState.persistedValues[0] == 5760) {
                if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 0) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 0, GameState.persistedValues[19]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 2880) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 2880, GameState.persistedValues[20]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 5760) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 5760, GameState.persistedValues[21]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 8640) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 8640, GameState.persistedValues[22]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 11520) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 11520, GameState.persistedValues[23]);
                }
            } else if (GameState.persistedValues[0] == 8640) {
                if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 0) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 0, GameState.persistedValues[24]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 2880) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 2880, GameState.persistedValues[25]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 5760) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 5760, GameState.persistedValues[26]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 8640) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 8640, GameState.persistedValues[27]);
                } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 11520) {
                    EventScheduler.updateStatusIcon(GameState.currentId, 11520, GameState.persistedValues[28]);
                }
            }
        } else if (GameState.persistedValues[0] == 0) {
            if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 0) {
                EventScheduler.updateStatusIcon(GameState.currentId, 0, GameState.persistedValues[29]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 2880) {
                EventScheduler.updateStatusIcon(GameState.currentId, 2880, GameState.persistedValues[30]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 5760) {
                EventScheduler.updateStatusIcon(GameState.currentId, 5760, GameState.persistedValues[31]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 8640) {
                EventScheduler.updateStatusIcon(GameState.currentId, 8640, GameState.persistedValues[32]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 11520) {
                EventScheduler.updateStatusIcon(GameState.currentId, 11520, GameState.persistedValues[33]);
            }
        } else if (GameState.persistedValues[0] == 2880) {
            if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 0) {
                EventScheduler.updateStatusIcon(GameState.currentId, 0, GameState.persistedValues[34]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 2880) {
                EventScheduler.updateStatusIcon(GameState.currentId, 2880, GameState.persistedValues[35]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 5760) {
                EventScheduler.updateStatusIcon(GameState.currentId, 5760, GameState.persistedValues[36]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 8640) {
                EventScheduler.updateStatusIcon(GameState.currentId, 8640, GameState.persistedValues[37]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 11520) {
                EventScheduler.updateStatusIcon(GameState.currentId, 11520, GameState.persistedValues[38]);
            }
        } else if (GameState.persistedValues[0] == 5760) {
            if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 0) {
                EventScheduler.updateStatusIcon(GameState.currentId, 0, GameState.persistedValues[39]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 2880) {
                EventScheduler.updateStatusIcon(GameState.currentId, 2880, GameState.persistedValues[40]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 5760) {
                EventScheduler.updateStatusIcon(GameState.currentId, 5760, GameState.persistedValues[41]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 8640) {
                EventScheduler.updateStatusIcon(GameState.currentId, 8640, GameState.persistedValues[42]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 11520) {
                EventScheduler.updateStatusIcon(GameState.currentId, 11520, GameState.persistedValues[43]);
            }
        } else if (GameState.persistedValues[0] == 8640) {
            if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 0) {
                EventScheduler.updateStatusIcon(GameState.currentId, 0, GameState.persistedValues[44]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 2880) {
                EventScheduler.updateStatusIcon(GameState.currentId, 2880, GameState.persistedValues[45]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 5760) {
                EventScheduler.updateStatusIcon(GameState.currentId, 5760, GameState.persistedValues[46]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 8640) {
                EventScheduler.updateStatusIcon(GameState.currentId, 8640, GameState.persistedValues[47]);
            } else if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 11520) {
                EventScheduler.updateStatusIcon(GameState.currentId, 11520, GameState.persistedValues[48]);
            }
        }
    }

    /**
     * Handles a press on the loading-screen promotion: on code 2880 it opens the current object's
     * store link with a referrer parameter and records a tracking page, and on any other code it
     * does nothing.
     */
    public static final void trackLoadingScreenPromo(int unusedA, int unusedB, int xRaw, int yRaw, int code) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        if (code == 2880) {
            int sprX = xRaw - TimeMath.getX(engine, GameState.currentId);
            int sprY = yRaw - TimeMath.getY(engine, GameState.currentId);
            // The referrer value is percent-encoded (%3D for '=', %26 for '&') so the utm fields
            // stay inside the single referrer parameter instead of becoming separate parameters of
            // the store link. utm_content is what tells this handler apart from the splash-screen
            // one.
            EventQueue.openUrl(TimeMath.getStoreUrl(GameState.currentId) + "&referrer=utm_source%3D" + TimeMath.getReferrerSource() + "%26utm_medium%3DGameCrossPromotion%26utm_content%3DLoadingScreen%26utm_campaign%3D" + TimeMath.getCampaignName(GameState.currentId));
            // The tracked path ends with the same campaign name that goes into the link.
            EventQueue.trackPage("/custom/LoadingScreenPromotion/Selected/" + TimeMath.getCampaignName(GameState.currentId));
        }
    }

    /**
     * Same flow as trackLoadingScreenPromo; only the utm_content value and the tracked path prefix
     * differ.
     */
    public static final void trackSplashScreenPromo(int unusedA, int unusedB, int xRaw, int yRaw, int code) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        if (code == 2880) {
            int sprX = xRaw - TimeMath.getX(engine, GameState.currentId);
            int sprY = yRaw - TimeMath.getY(engine, GameState.currentId);
            EventQueue.openUrl(TimeMath.getStoreUrl(GameState.currentId) + "&referrer=utm_source%3D" + TimeMath.getReferrerSource() + "%26utm_medium%3DGameCrossPromotion%26utm_content%3DSplashScreen%26utm_campaign%3D" + TimeMath.getCampaignName(GameState.currentId));
            EventQueue.trackPage("/custom/SpalshScreenPromotion/Selected/" + TimeMath.getCampaignName(GameState.currentId));
        }
    }

    /**
     * Walks every live member of sprite group 165 and, on code 2880, collects each member whose
     * unit timer holds 2880: the timer is reset to 0 and event 6 is dispatched for its sprite.
     * Unlike collectSingleUnit, no bonus call follows.
     */
    public static final void refreshUnitGroupA(int unusedA, int unusedB, int xRaw, int yRaw, final int code) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        IntList2 group = SpriteEngine.groups[165];
        // activeCounts[165] is raised for the length of the walk and lowered afterwards, then
        // clamped at 0 so it is not left negative.
        SpriteEngine.activeCounts[165]++;
        for (int index = 0; index < group.size; index++) {
            // A slot holding -1 is empty, and ids present in slotOwners are skipped. Every other
            // member becomes GameState.currentId, which still holds the last member visited after
            // the method returns.
            if (group.items[index] != -1 && !SpriteEngine.slotOwners.contains(group.items[index])) {
                GameState.currentId = group.items[index];
                if (code == 2880 && ((TimeValue) GameState.unitTimers.get(GameState.currentId)).value == 2880) {
                    // A fresh pooled TimeValue of 0 is stored first, and the one it replaces,
                    // which put returns, goes back to the pool, so the map is not left holding a
                    // released object.
                    Pools.timeValuePool.release((TimeValue) GameState.unitTimers.put(GameState.currentId, Pools.timeValues().obtain(0)));
                    // GameState.screen is set before dispatch, so it too is left pointing at the
                    // last collected sprite.
                    GameState.screen = engine.getSprite(GameState.currentId);
                    EventQueue.dispatch(engine, GameState.screen, 6);
                }
            }
        }
        SpriteEngine.activeCounts[165]--;
        if (SpriteEngine.activeCounts[165] < 0) {
            SpriteEngine.activeCounts[165] = 0;
        }
    }

    /**
     * Collects the single object named by GameState.currentId, which the caller must set. On code
     * 2880, and only while its unit timer holds 2880, the timer goes back to 0, event 6 is
     * dispatched and purchaseBonusLevel runs. A repeated call then does nothing until
     * applyUnitUpgrade or applyUnitPromotion stores 2880 again.
     */
    public static final void collectSingleUnit(int unusedA, int unusedB, int xRaw, int yRaw, int code) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        if (code == 2880) {
            int sprX = xRaw - TimeMath.getX(engine, GameState.currentId);
            int sprY = yRaw - TimeMath.getY(engine, GameState.currentId);
            if (((TimeValue) GameState.unitTimers.get(GameState.currentId)).value == 2880) {
                Pools.timeValuePool.release((TimeValue) GameState.unitTimers.put(GameState.currentId, Pools.timeValues().obtain(0)));
                GameState.screen = engine.getSprite(GameState.currentId);
                EventQueue.dispatch(engine, GameState.screen, 6);
                EventScheduler.purchaseBonusLevel(GameState.currentId);
            }
        }
    }

    /**
     * Arms the current object for collection: on code 2880 it stores 2880 in the unit timer
     * whatever the old value was, and dispatches event 17. Example: a timer at 0 becomes 2880, and
     * a following collectSingleUnit resets it to 0.
     */
    public static final void applyUnitUpgrade(int unusedA, int unusedB, int xRaw, int yRaw, int code) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        if (code == 2880) {
            int sprX = xRaw - TimeMath.getX(engine, GameState.currentId);
            int sprY = yRaw - TimeMath.getY(engine, GameState.currentId);
            Pools.timeValuePool.release((TimeValue) GameState.unitTimers.put(GameState.currentId, Pools.timeValues().obtain(2880)));
            GameState.screen = engine.getSprite(GameState.currentId);
            EventQueue.dispatch(engine, GameState.screen, 17);
        }
    }

    /**
     * Same walk as refreshUnitGroupA, over group 164 and its activeCounts entry.
     */
    public static final void refreshUnitGroupB(int unusedA, int unusedB, int xRaw, int yRaw, final int code) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        IntList2 group = SpriteEngine.groups[164];
        SpriteEngine.activeCounts[164]++;
        for (int index = 0; index < group.size; index++) {
            if (group.items[index] != -1 && !SpriteEngine.slotOwners.contains(group.items[index])) {
                GameState.currentId = group.items[index];
                if (code == 2880 && ((TimeValue) GameState.unitTimers.get(GameState.currentId)).value == 2880) {
                    Pools.timeValuePool.release((TimeValue) GameState.unitTimers.put(GameState.currentId, Pools.timeValues().obtain(0)));
                    GameState.screen = engine.getSprite(GameState.currentId);
                    EventQueue.dispatch(engine, GameState.screen, 6);
                }
            }
        }
        SpriteEngine.activeCounts[164]--;
        if (SpriteEngine.activeCounts[164] < 0) {
            SpriteEngine.activeCounts[164] = 0;
        }
    }

    public static final void collectIdleUnit(int unusedA, int unusedB, int xRaw, int yRaw, int code) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        if (code == 2880) {
            int sprX = xRaw - TimeMath.getX(engine, GameState.currentId);
            int sprY = yRaw - TimeMath.getY(engine, GameState.currentId);
            // This is the same guard as collectSingleUnit; the follow-up call is
            // offerBonusLevel (the offer's "No").
            if (((TimeValue) GameState.unitTimers.get(GameState.currentId)).value == 2880) {
                Pools.timeValuePool.release((TimeValue) GameState.unitTimers.put(GameState.currentId, Pools.timeValues().obtain(0)));
                GameState.screen = engine.getSprite(GameState.currentId);
                EventQueue.dispatch(engine, GameState.screen, 6);
                EventScheduler.offerBonusLevel(GameState.currentId);
            }
        }
    }

    /**
     * Same effect as applyUnitUpgrade: either one makes the current object collectable again by
     * collectSingleUnit, collectIdleUnit, or refreshUnitGroupA or B.
     */
    public static final void applyUnitPromotion(int unusedA, int unusedB, int xRaw, int yRaw, int code) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        if (code == 2880) {
            int sprX = xRaw - TimeMath.getX(engine, GameState.currentId);
            int sprY = yRaw - TimeMath.getY(engine, GameState.currentId);
            Pools.timeValuePool.release((TimeValue) GameState.unitTimers.put(GameState.currentId, Pools.timeValues().obtain(2880)));
            GameState.screen = engine.getSprite(GameState.currentId);
            EventQueue.dispatch(engine, GameState.screen, 17);
        }
    }

    /**
     * Same walk as refreshUnitGroupA over group 161, but it tests and resets the queue timers.
     * That is the map applyRewardTiers reads, so a collected member's next tier lookup uses offset
     * 0.
     */
    public static final void refreshUnitGroupC(int unusedA, int unusedB, int xRaw, int yRaw, final int code) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        IntList2 group = SpriteEngine.groups[161];
        SpriteEngine.activeCounts[161]++;
        for (int index = 0; index < group.size; index++) {
            if (group.items[index] != -1 && !SpriteEngine.slotOwners.contains(group.items[index])) {
                GameState.currentId = group.items[index];
                if (code == 2880 && ((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 2880) {
                    Pools.timeValuePool.release((TimeValue) GameState.queueTimers.put(GameState.currentId, Pools.timeValues().obtain(0)));
                    GameState.screen = engine.getSprite(GameState.currentId);
                    EventQueue.dispatch(engine, GameState.screen, 6);
                }
            }
        }
        SpriteEngine.activeCounts[161]--;
        if (SpriteEngine.activeCounts[161] < 0) {
            SpriteEngine.activeCounts[161] = 0;
        }
    }

    /**
     * Queue-timer counterpart of collectSingleUnit: it resets a queue timer holding 2880 to 0,
     * dispatches event 6 and then calls runCancelMoreGames. It has no effect while the queue timer
     * holds any other value.
     */
    public static final void collectQueuedUnit(int unusedA, int unusedB, int xRaw, int yRaw, int code) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        if (code == 2880) {
            int sprX = xRaw - TimeMath.getX(engine, GameState.currentId);
            int sprY = yRaw - TimeMath.getY(engine, GameState.currentId);
            if (((TimeValue) GameState.queueTimers.get(GameState.currentId)).value == 2880) {
                Pools.timeValuePool.release((TimeValue) GameState.queueTimers.put(GameState.currentId, Pools.timeValues().obtain(0)));
                GameState.screen = engine.getSprite(GameState.currentId);
                EventQueue.dispatch(engine, GameState.screen, 6);
                EventScheduler.runCancelMoreGames(GameState.currentId);
            }
        }
    }

    /**
     * Queue-timer counterpart of applyUnitUpgrade: it stores 2880 whatever the old value was and
     * dispatches event 17. This moves applyRewardTiers to offset 1 for this object and re-arms
     * collectQueuedUnit and refreshUnitGroupC.
     */
    public static final void promoteQueuedUnit(int unusedA, int unusedB, int xRaw, int yRaw, int code) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        if (code == 2880) {
            int sprX = xRaw - TimeMath.getX(engine, GameState.currentId);
            int sprY = yRaw - TimeMath.getY(engine, GameState.currentId);
            Pools.timeValuePool.release((TimeValue) GameState.queueTimers.put(GameState.currentId, Pools.timeValues().obtain(2880)));
            GameState.screen = engine.getSprite(GameState.currentId);
            EventQueue.dispatch(engine, GameState.screen, 17);
        }
    }

    /**
     * Walks group 160 like the other refreshes but checks no timer: on code 2880 every live member
     * gets event 48. With any other code the walk still runs and sets GameState.currentId to each
     * member, but dispatches nothing.
     */
    public static final void refreshUnitGroupD(int unusedA, int unusedB, int xRaw, int yRaw, final int code) {
        SpriteEngine engine = GameScreen.instance.sceneManager;
        IntList2 group = SpriteEngine.groups[160];
        SpriteEngine.activeCounts[160]++;
        for (int index = 0; index < group.size; index++) {
            if (group.items[index] != -1 && !SpriteEngine.slotOwners.contains(group.items[index])) {
                GameState.currentId = group.items[index];
                if (code == 2880) {
                    GameState.screen = engine.getSprite(GameState.currentId);
                    EventQueue.dispatch(engine, GameState.screen, 48);
                }
            }
        }
        SpriteEngine.activeCounts[160]--;
        if (SpriteEngine.activeCounts[160] < 0) {
            SpriteEngine.activeCounts[160] = 0;
        }
    }
}
