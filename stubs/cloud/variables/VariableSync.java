// Stand-in for the cloud variable sync of the device's game-services SDK (served by no registry):
// the game hands it its saved variables and its achievements. It keeps what it is sent, in order,
// and reaches no server.
package cloud.variables;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class VariableSync {
    /** The calls received, as {copy of the values, achievements flag}, in order. */
    public final List<Object[]> sent = new ArrayList<>();

    /** Takes the values to sync: variable values, or achievements when achievements is true. */
    public void sync(Hashtable values, boolean achievements) {
        sent.add(new Object[] {new Hashtable(values), achievements});
    }
}
