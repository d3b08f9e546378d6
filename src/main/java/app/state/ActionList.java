package app.state;

/** A sprite: its group, bounds and pooled handle. */
public class ActionList {
}
