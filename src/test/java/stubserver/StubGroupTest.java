package stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import org.junit.Test;

/** Groups: create, apply, the owner's notice and agreement, members, quitting, posting into a group. */
public class StubGroupTest extends StubClient {

    @Test
    public void joiningAClosedGroupGoesThroughTheOwnersAgreement() throws IOException {
        String owner = register("13600000001", "secretO"), member = register("13600000002", "secretM");
        int memberId = myId(member);
        String id = createGroup(owner, "Painters", "1");
        ok(post(member, "v3/quanzi/apply", "id", id, "apply_explain", "I paint too"));
        assertEquals(0, joinState(member, id));
        refused(post(member, "v3/quanzi/apply", "id", id, "apply_explain", "again"), "申请");
        refused(post(member, "v3/quanzi/agree", "id", id, "uid", String.valueOf(memberId), "explain", ""), "圈主");

        assertEquals(1, data(get(owner, "v3/notice/get-noticenew")).get("quanzi_msg_count").getAsInt());
        JsonObject notice = list(get(owner, "v3/quanzi/message", "offset", "0", "limit", "20")).get(0).getAsJsonObject();
        assertEquals(1, notice.get("type").getAsInt());
        assertEquals(0, notice.get("join_state").getAsInt());
        assertEquals("I paint too", notice.get("message").getAsString());

        ok(post(owner, "v3/quanzi/agree", "id", notice.get("quanzi_id").getAsString(), "uid", notice.get("about_user").getAsString(), "explain", notice.get("message").getAsString()));
        assertEquals(1, joinState(member, id));
        assertEquals(1, list(get(owner, "v3/quanzi/message", "offset", "0", "limit", "20")).get(0).getAsJsonObject().get("join_state").getAsInt());
        JsonObject members = data(get(owner, "v3/quanzi/member", "id", id, "offset", "0", "limit", "20"));
        assertEquals(memberId, members.getAsJsonArray("item").get(0).getAsJsonObject().get("user_id").getAsInt());
        JsonArray mine = data(get(member, "v3/quanzi/list", "offset", "0", "limit", "20", "uid", "0", "sort", "0", "keyword", "", "recommend", "0")).getAsJsonArray("join");
        assertEquals(id, mine.get(0).getAsJsonObject().getAsJsonObject("item").get("id").getAsString());
        assertEquals(2, list(get(member, "v3/quanzi/message", "offset", "0", "limit", "20")).get(0).getAsJsonObject().get("type").getAsInt());

        // the same call quits for a member
        ok(post(member, "v3/quanzi/apply", "id", id, "apply_explain", ""));
        assertEquals(0, joinState(member, id));
    }

    @Test
    public void anOpenGroupIsJoinedAtOnceAndOnlyMembersPostIntoIt() throws IOException {
        String owner = register("13600000003", "secretO"), member = register("13600000004", "secretM"), stranger = register("13600000005", "secretS");
        String id = createGroup(owner, "Kit builders", "0");
        assertEquals(2, joinState(owner, id));
        refused(post(owner, "v3/quanzi/apply", "id", id, "apply_explain", ""), "圈主");
        ok(post(member, "v3/quanzi/apply", "id", id, "apply_explain", ""));
        assertEquals(1, joinState(member, id));

        String file = data(upload(member, StubContentTest.png(8, 8), 0)).get("filename").getAsString();
        ok(post(member, "v3/album/add", "topic", "0", "collection", "0", "brand", "0", "quanzi", id, "images", file, "text", "in group"));
        String other = data(upload(stranger, StubContentTest.png(8, 8), 0)).get("filename").getAsString();
        refused(post(stranger, "v3/album/add", "topic", "0", "collection", "0", "brand", "0", "quanzi", id, "images", other, "text", "x"), "圈子");
        JsonObject detail = data(get(stranger, "v3/quanzi/detail", "id", id)).getAsJsonObject("item");
        assertEquals(1, detail.get("album_num").getAsInt());

        // the owner removes the post from the group; its author is told
        String obj = list(get(null, "v3/index/list", "offset", "0", "limit", "1")).get(0).getAsJsonObject().getAsJsonObject("item").get("obj_id").getAsString();
        ok(post(owner, "v3/quanzi/remove-detail", "id", id, "detail_id", obj, "type", "2", "explain", "off topic"));
        assertEquals(0, data(get(stranger, "v3/quanzi/detail", "id", id)).getAsJsonObject("item").get("album_num").getAsInt());
        assertEquals(5, list(get(member, "v3/quanzi/message", "offset", "0", "limit", "20")).get(0).getAsJsonObject().get("type").getAsInt());
    }

    private String createGroup(String owner, String name, String closed) throws IOException {
        String logo = data(upload(owner, StubContentTest.png(16, 16), 0)).get("url").getAsString();
        ok(post(owner, "v3/quanzi/save", "id", "0", "banner", logo, "logo", logo, "name", name, "describe", "d", "open_flag", closed));
        refused(post(owner, "v3/quanzi/save", "id", "0", "banner", "", "logo", "", "name", name, "describe", "", "open_flag", "0"), "已存在");
        JsonObject own = data(get(owner, "v3/quanzi/list", "offset", "0", "limit", "20", "uid", "0", "sort", "0", "keyword", "", "recommend", "0")).getAsJsonArray("own").get(0).getAsJsonObject().getAsJsonObject("item");
        assertEquals(logo, own.get("logo").getAsString());
        return own.get("id").getAsString();
    }

    private int joinState(String token, String id) throws IOException {
        return data(get(token, "v3/quanzi/detail", "id", id)).getAsJsonObject("item").get("join_state").getAsInt();
    }
}
