package engine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the game engine: records and prints each script callback that it receives. */
public class GameEngine {

    public static final List<String> received = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        System.out.println("game received " + script);
        received.add(script);
    }
}
