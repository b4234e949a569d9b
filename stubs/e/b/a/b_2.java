// Stand-in for the permission requester's callback (see g_2.kt), in Java so that callers may declare the
// lists nullable or not.
package e.b.a;

import java.util.List;

public interface b_2 {
    void a(List<String> denied, boolean never);

    void b(List<String> granted, boolean all);
}
