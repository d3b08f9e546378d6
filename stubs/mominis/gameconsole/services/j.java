// Stand-in for the console SDK's social service handle (the SDK is served by no registry). It binds
// to the session the launching Intent names and keeps the requests it is sent; it reaches no
// server.
package mominis.gameconsole.services;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class j {
    /** The requests carried out, as {taskType, params}, in order. */
    public final List<Object[]> requests = new ArrayList<>();

    private Object session;

    /** The session that the Intent opens: its data, or its action when it has none. */
    public Object a(Intent intent) throws k {
        if (intent == null) {
            throw new k("No intent");
        }
        return intent.getData() != null ? intent.getData() : intent.getAction();
    }

    /** Binds the handle to a session. */
    public void d(Object session) throws k {
        if (session == null) {
            throw new k("No session");
        }
        this.session = session;
    }

    /** Carries out one request; it needs a bound session. */
    public Object b(int taskType, Object[] params) throws k {
        if (session == null) {
            throw new k("Not connected");
        }
        requests.add(new Object[] {taskType, params});
        return session;
    }
}
