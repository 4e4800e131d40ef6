package backend;

/** One service of the backend stand-in (see {@link BackendServer}). */
@FunctionalInterface
public interface Service {
    Reply handle(Request req) throws Exception;
}
