// Stand-in for the console SDK's service exception (the SDK is served by no registry): thrown by
// the stand-in service handle j when a call cannot be carried out.
package mominis.gameconsole.services;

public class k extends Exception {
    public k(String message) {
        super(message);
    }
}
