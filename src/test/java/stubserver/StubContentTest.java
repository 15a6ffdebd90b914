package stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import javax.imageio.ImageIO;
import org.junit.Test;

/** Uploads, image posts, timelines, likes, follows and comments, as the app's lists and detail pages read them. */
public class StubContentTest extends StubClient {

    @Test
    public void anUploadedImagePostedAsAnAlbumShowsInTheTimelines() throws IOException {
        String a = register("13700000001", "secretA"), b = register("13700000002", "secretB");
        int aId = myId(a);
        byte[] png = png(64, 48);
        JsonObject up = ok(upload(a, png, 3)).getAsJsonObject("data");
        assertEquals(3, up.get("upload_sort").getAsInt());
        assertArrayEquals(png, bytes(up.get("url").getAsString()));
        StubAccountTest.assertRefused(upload(a, "not an image".getBytes("UTF-8"), 0), "图片");

        ok(post(a, "v3/collection/publish", "title", "Shelf", "description", "my shelf"));
        int coll = ok(get(a, "v3/collection/index", "offset", "0", "limit", "20", "uid", String.valueOf(aId), "search", ""))
                .getAsJsonArray("data").get(0).getAsJsonObject().get("collection_id").getAsInt();
        assertEquals(0, ok(get(b, "v3/timeline/mine", "count", "20", "offset", "")).getAsJsonArray("data").size());
        ok(post(b, "v3/relationship/follow", "target_id", String.valueOf(aId), "type", "0"));
        StubAccountTest.assertRefused(post(a, "v3/album/add", "topic", "101", "collection", "0", "brand", "0", "quanzi", "0",
                "images", "never-uploaded.jpg", "text", "x"), "图片");
        ok(post(a, "v3/album/add", "topic", "101", "collection", String.valueOf(coll), "brand", "0", "quanzi", "0",
                "images", up.get("filename").getAsString(), "text", "My knight"));

        JsonObject first = ok(get(null, "v3/index/list", "offset", "0", "limit", "20")).getAsJsonArray("data").get(0).getAsJsonObject();
        JsonObject item = first.getAsJsonObject("item");
        assertEquals(2, item.get("obj_type").getAsInt());
        assertEquals("My knight", item.get("content").getAsString());
        assertEquals(up.get("url").getAsString(), item.getAsJsonArray("images").get(0).getAsString());
        assertEquals(64, item.getAsJsonObject("cover_info").get("width").getAsInt());
        assertEquals("Shelf", item.getAsJsonObject("collection").get("name").getAsString());
        assertEquals(aId, first.getAsJsonObject("user").get("user_id").getAsInt());
        int objId = item.get("obj_id").getAsInt();
        JsonObject album = ok(get(null, "v3/collection/collection-info", "id", String.valueOf(coll))).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(1, album.get("obj_counter").getAsInt());

        // b, who follows a, gets the post in the follow timeline, counted as new until b reads it
        assertEquals(1, ok(get(b, "v3/notice/get-noticenew")).getAsJsonObject("data").get("objs_count").getAsInt());
        JsonArray feed = ok(get(b, "v3/timeline/mine", "count", "20", "offset", "")).getAsJsonArray("data");
        assertEquals(objId, feed.get(0).getAsJsonObject().getAsJsonObject("item").get("obj_id").getAsInt());
        assertEquals(0, ok(get(b, "v3/notice/get-noticenew")).getAsJsonObject("data").get("objs_count").getAsInt());
        String cursor = feed.get(0).getAsJsonObject().getAsJsonObject("item").get("offset").getAsString();
        assertEquals(0, ok(get(b, "v3/timeline/mine", "count", "20", "offset", cursor)).getAsJsonArray("data").size());

        // the cross timeline: cross_form is JSON, URL-encoded by the app and once more by Retrofit
        assertEquals(1, crossContent(a, "{\"sort_by\":2,\"offset\":0,\"limit\":0,\"user_id\":" + aId + "}").size());
        assertEquals(0, crossContent(a, "{\"sort_by\":2,\"offset\":0,\"limit\":0,\"user_id\":" + myId(b) + "}").size());
        assertEquals(2, crossContent(a, "{\"sort_by\":2,\"keyword\":\"knight\",\"topic_id\":101}").size()); // and the data file's knight
        JsonObject detail = ok(get(b, "v3/album/view", "id", String.valueOf(objId))).getAsJsonObject("data");
        assertEquals("My knight", detail.getAsJsonObject("item").get("post_description").getAsString());

        ok(post(a, "v3/album/delete", "id", String.valueOf(objId)));
        assertEquals(0, crossContent(a, "{\"user_id\":" + aId + "}").size());
    }

    @Test
    public void likesAndFollowsToggleAndAreCountedForTheOwner() throws IOException {
        String a = register("13700000003", "secretA"), b = register("13700000004", "secretB");
        int aId = myId(a), bId = myId(b);
        String goods = ok(get(null, "v3/cross/hao-wu", "offset", "0", "limit", "20")).getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonObject("item").get("obj_id").getAsString();
        JsonObject like = ok(post(a, "v3/like/add", "obj_type", "1", "obj_id", goods)).getAsJsonObject("data");
        assertEquals(1, like.get("liked_by_me").getAsInt());
        assertEquals(1, like.get("count").getAsInt());
        JsonObject zan = ok(get(null, "v3/like/users", "obj_type", "1", "obj_id", goods)).getAsJsonObject("data");
        assertEquals(aId, zan.getAsJsonArray("item").get(0).getAsJsonObject().get("user_id").getAsInt());
        like = ok(post(a, "v3/like/add", "obj_type", "1", "obj_id", goods)).getAsJsonObject("data");
        assertEquals(0, like.get("liked_by_me").getAsInt());
        assertEquals(0, like.get("count").getAsInt());

        assertEquals(1, follow(a, "follow", bId, 0));
        assertEquals(2, follow(b, "follow", aId, 0));
        assertEquals(1, ok(get(a, "v3/notice/get-noticenew")).getAsJsonObject("data").get("fans_count").getAsInt());
        JsonObject fan = ok(get(a, "v3/relationship/followers", "page", "1", "pageSize", "20", "uid", "0")).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(String.valueOf(bId), fan.get("target_user").getAsString());
        assertEquals(2, fan.get("relation").getAsInt());
        assertEquals(0, follow(a, "unfollow", bId, 0));
        assertEquals(0, ok(get(a, "v3/relationship/following", "page", "1", "page_size", "20", "uid", "0")).getAsJsonArray("data").size());
        StubAccountTest.assertRefused(post(a, "v3/relationship/follow", "target_id", String.valueOf(aId), "type", "0"), "自己");

        assertEquals(1, follow(a, "follow", 102, 1));
        JsonObject topic = ok(get(a, "v3/relationship/following-topic", "uid", String.valueOf(aId), "page", "", "page_size", "20"))
                .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("item");
        assertEquals(102, topic.get("topic_id").getAsInt());
        assertTrue(topic.get("isUser_follow").getAsBoolean());
        assertFalse(ok(get(b, "v3/topic/detail", "id", "102")).getAsJsonObject("data").get("user_follow").getAsBoolean());
    }

    @Test
    public void commentsAndRepliesReachTheOwnersInbox() throws IOException {
        String a = register("13700000005", "secretA"), b = register("13700000006", "secretB");
        String file = ok(upload(a, png(10, 10), 0)).getAsJsonObject("data").get("filename").getAsString();
        ok(post(a, "v3/album/add", "topic", "0", "collection", "0", "brand", "0", "quanzi", "0", "images", file, "text", "hi"));
        String obj = ok(get(null, "v3/index/list", "offset", "0", "limit", "1")).getAsJsonArray("data").get(0)
                .getAsJsonObject().getAsJsonObject("item").get("obj_id").getAsString();
        StubAccountTest.assertRefused(post(b, "v3/comment/add", "object_id", obj, "object_type", "2", "comment_content", "", "parent_id", "0"), "评论");
        int cid = ok(post(b, "v3/comment/add", "object_id", obj, "object_type", "2", "comment_content", "nice", "parent_id", "0"))
                .getAsJsonObject("data").get("comment_id").getAsInt();
        assertEquals(1, ok(get(a, "v3/notice/get-noticenew")).getAsJsonObject("data").get("comment_count").getAsInt());
        assertEquals("nice", ok(get(a, "v3/comment/inbox", "offset", "0", "limit", "20")).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("comment_content").getAsString());
        assertEquals(0, ok(get(a, "v3/notice/get-noticenew")).getAsJsonObject("data").get("comment_count").getAsInt());

        ok(post(a, "v3/comment/add", "object_id", obj, "object_type", "2", "comment_content", "thanks", "parent_id", String.valueOf(cid)));
        JsonArray thread = ok(get(null, "v3/comment/detail", "object_id", obj, "object_type", "2", "offset", "0", "limit", "0")).getAsJsonArray("data");
        assertEquals(2, thread.size());
        JsonObject reply = thread.get(0).getAsJsonObject();
        assertEquals("nice", reply.get("commented_content").getAsString());
        assertEquals("玩家0006", reply.get("commented_user_nick").getAsString());
        assertEquals(1, ok(get(b, "v3/comment/inbox", "offset", "0", "limit", "20")).getAsJsonArray("data").size());
        assertEquals(2, ok(get(null, "v3/album/view", "id", obj)).getAsJsonObject("data").getAsJsonObject("item").get("comment_count").getAsInt());
    }

    private int follow(String token, String op, int target, int type) throws IOException {
        return ok(post(token, "v3/relationship/" + op, "target_id", String.valueOf(target), "type", String.valueOf(type)))
                .getAsJsonObject("data").get("following_state").getAsInt();
    }

    private JsonArray crossContent(String token, String form) throws IOException {
        return ok(get(token, "v3/cross/content", "cross_form", URLEncoder.encode(form, "UTF-8"))).getAsJsonArray("data");
    }

    static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
