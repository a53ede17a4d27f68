// Stand-in for the game forum SDK's callback: code 1 when the forum opens, 2 when it closes.
package sh.lilith.lilithforum;

public interface LLFCallback {
    void callback(int code, String msg);
}
