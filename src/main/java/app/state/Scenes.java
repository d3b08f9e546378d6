package app.state;

/** Makes the backdrop of a scene, which a scene loader installs first (engine.setScene). */
public final class Scenes {

    private Scenes() {
    }

    /** A new backdrop for scene id (0..25). */
    public static Scene create(int id) {
        return new Scene(id);
    }
}
