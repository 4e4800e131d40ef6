package backend;

/** Registers every module of the backend stand-in; each new module adds its line here. */
public final class Modules {

    private Modules() {
    }

    public static void registerAll(BackendServer server) {
        Accounts.register(server);
        Home.register(server);
        Uploads.register(server);
        AiVideo.register(server);
        BgMusic.register(server);
        Reports.register(server);
        Chat.register(server);
        Charge.register(server);
        Painting.register(server);
        AiCreate.register(server);
        Feed.register(server);
        Dramas.register(server);
        UserCentre.register(server);
    }
}
