package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** Every call that ApiService.kt declares reaches a handler of the stand-in (no 404, no crash). */
public class StubApiCoverageTest extends StubClient {

    @Test
    public void everyApiServiceCallIsAnswered() throws IOException {
        String src = new String(Files.readAllBytes(Paths.get("src/main/java/com/valtetor/toys52/data/http/ApiService.kt")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("@(GET|POST)\\(\"([^\"]+)\"\\)").matcher(src);
        String token = register("13500000001", "secret1");
        int declared = 0;
        List<String> unanswered = new ArrayList<>();
        while (m.find()) {
            declared++;
            String path = m.group(2).replaceAll("^/", "").replaceAll("\\?$", "");
            String[] ops = path.contains("relationship/{operation}") ? new String[]{"follow", "unfollow"} : new String[]{"post", "album"};
            for (String op : path.contains("{operation}") ? ops : new String[]{null}) {
                String p = op == null ? path : path.replace("{operation}", op);
                JsonObject answer = m.group(1).equals("GET") ? get(token, p) : post(token, p, "none", "");
                int code = answer.has("code") ? answer.get("code").getAsInt() : 200; // raw beans have no envelope
                if (code == 404 || code == 500) unanswered.add(m.group(1) + " " + p + " -> " + answer);
            }
        }
        assertEquals(74, declared);
        assertTrue(unanswered.toString(), unanswered.isEmpty());
    }
}
