package app.state;

/** Other name of {@link Scenes}, used by the stage loaders (scenes 14..23). */
public final class StageResources {

    private StageResources() {
    }

    public static Scene forStage(int id) {
        return Scenes.create(id);
    }
}
