package stubserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
        JsonObject up = data(upload(a, png, 3));
        assertEquals(3, up.get("upload_sort").getAsInt());
        assertArrayEquals(png, bytes(up.get("url").getAsString()));
        refused(upload(a, "not an image".getBytes("UTF-8"), 0), "图片");

        ok(post(a, "v3/collection/publish", "title", "Shelf", "description", "my shelf"));
        int coll = list(get(a, "v3/collection/index", "offset", "0", "limit", "20", "uid", String.valueOf(aId), "search", "")).get(0).getAsJsonObject().get("collection_id").getAsInt();
        assertEquals(0, list(get(b, "v3/timeline/mine", "count", "20", "offset", "")).size());
        ok(post(b, "v3/relationship/follow", "target_id", String.valueOf(aId), "type", "0"));
        refused(post(a, "v3/album/add", "topic", "101", "collection", "0", "brand", "0", "quanzi", "0",
                "images", "never-uploaded.jpg", "text", "x"), "图片");
        ok(post(a, "v3/album/add", "topic", "101", "collection", String.valueOf(coll), "brand", "0", "quanzi", "0",
                "images", up.get("filename").getAsString(), "text", "My knight"));

        JsonObject first = list(get(null, "v3/index/list", "offset", "0", "limit", "20")).get(0).getAsJsonObject();
        JsonObject item = first.getAsJsonObject("item");
        assertEquals(2, item.get("obj_type").getAsInt());
        assertEquals("My knight", item.get("content").getAsString());
        assertEquals(up.get("url").getAsString(), item.getAsJsonArray("images").get(0).getAsString());
        assertEquals("Shelf", item.getAsJsonObject("collection").get("name").getAsString());
        assertEquals(aId, first.getAsJsonObject("user").get("user_id").getAsInt());
        int objId = item.get("obj_id").getAsInt();

        // b, who follows a, gets the post in the follow timeline, counted as new until b reads it
        assertEquals(1, data(get(b, "v3/notice/get-noticenew")).get("objs_count").getAsInt());
        JsonArray feed = list(get(b, "v3/timeline/mine", "count", "20", "offset", ""));
        assertEquals(objId, feed.get(0).getAsJsonObject().getAsJsonObject("item").get("obj_id").getAsInt());
        assertEquals(0, data(get(b, "v3/notice/get-noticenew")).get("objs_count").getAsInt());
        String cursor = feed.get(0).getAsJsonObject().getAsJsonObject("item").get("offset").getAsString();
        assertEquals(0, list(get(b, "v3/timeline/mine", "count", "20", "offset", cursor)).size());

        // the cross timeline: cross_form is JSON, URL-encoded by the app and once more by Retrofit
        assertEquals(1, crossContent(a, "{\"sort_by\":2,\"offset\":0,\"limit\":0,\"user_id\":" + aId + "}").size());
        assertEquals(0, crossContent(a, "{\"sort_by\":2,\"offset\":0,\"limit\":0,\"user_id\":" + myId(b) + "}").size());
        assertEquals(2, crossContent(a, "{\"sort_by\":2,\"keyword\":\"knight\",\"topic_id\":101}").size()); // and the data file's knight

        ok(post(a, "v3/album/delete", "id", String.valueOf(objId)));
        assertEquals(0, crossContent(a, "{\"user_id\":" + aId + "}").size());
    }

    @Test
    public void likesAndFollowsToggleAndAreCountedForTheOwner() throws IOException {
        String a = register("13700000003", "secretA"), b = register("13700000004", "secretB");
        int aId = myId(a), bId = myId(b);
        String goods = list(get(null, "v3/cross/hao-wu", "offset", "0", "limit", "20")).get(0)
                .getAsJsonObject().getAsJsonObject("item").get("obj_id").getAsString();
        JsonObject like = data(post(a, "v3/like/add", "obj_type", "1", "obj_id", goods));
        assertEquals(1, like.get("liked_by_me").getAsInt());
        assertEquals(1, like.get("count").getAsInt());
        JsonObject zan = data(get(null, "v3/like/users", "obj_type", "1", "obj_id", goods));
        assertEquals(aId, zan.getAsJsonArray("item").get(0).getAsJsonObject().get("user_id").getAsInt());
        like = data(post(a, "v3/like/add", "obj_type", "1", "obj_id", goods));
        assertEquals(0, like.get("liked_by_me").getAsInt());
        assertEquals(0, like.get("count").getAsInt());

        assertEquals(1, follow(a, "follow", bId, 0));
        assertEquals(2, follow(b, "follow", aId, 0));
        assertEquals(1, data(get(a, "v3/notice/get-noticenew")).get("fans_count").getAsInt());
        JsonObject fan = list(get(a, "v3/relationship/followers", "page", "1", "pageSize", "20", "uid", "0")).get(0).getAsJsonObject();
        assertEquals(String.valueOf(bId), fan.get("target_user").getAsString());
        assertEquals(2, fan.get("relation").getAsInt());
        assertEquals(0, follow(a, "unfollow", bId, 0));
        assertEquals(0, list(get(a, "v3/relationship/following", "page", "1", "page_size", "20", "uid", "0")).size());
        refused(post(a, "v3/relationship/follow", "target_id", String.valueOf(aId), "type", "0"), "自己");

        assertEquals(1, follow(a, "follow", 102, 1));
        JsonObject topic = list(get(a, "v3/relationship/following-topic", "uid", String.valueOf(aId), "page", "", "page_size", "20")).get(0).getAsJsonObject().getAsJsonObject("item");
        assertEquals(102, topic.get("topic_id").getAsInt());
        assertTrue(topic.get("isUser_follow").getAsBoolean());
    }

    @Test
    public void commentsAndRepliesReachTheOwnersInbox() throws IOException {
        String a = register("13700000005", "secretA"), b = register("13700000006", "secretB");
        String file = data(upload(a, png(10, 10), 0)).get("filename").getAsString();
        ok(post(a, "v3/album/add", "topic", "0", "collection", "0", "brand", "0", "quanzi", "0", "images", file, "text", "hi"));
        String obj = list(get(null, "v3/index/list", "offset", "0", "limit", "1")).get(0)
                .getAsJsonObject().getAsJsonObject("item").get("obj_id").getAsString();
        refused(post(b, "v3/comment/add", "object_id", obj, "object_type", "2", "comment_content", "", "parent_id", "0"), "评论");
        int cid = data(post(b, "v3/comment/add", "object_id", obj, "object_type", "2", "comment_content", "nice", "parent_id", "0")).get("comment_id").getAsInt();
        assertEquals(1, data(get(a, "v3/notice/get-noticenew")).get("comment_count").getAsInt());
        assertEquals("nice", list(get(a, "v3/comment/inbox", "offset", "0", "limit", "20")).get(0)
                .getAsJsonObject().get("comment_content").getAsString());
        assertEquals(0, data(get(a, "v3/notice/get-noticenew")).get("comment_count").getAsInt());

        ok(post(a, "v3/comment/add", "object_id", obj, "object_type", "2", "comment_content", "thanks", "parent_id", String.valueOf(cid)));
        JsonArray thread = list(get(null, "v3/comment/detail", "object_id", obj, "object_type", "2", "offset", "0", "limit", "0"));
        assertEquals(2, thread.size());
        JsonObject reply = thread.get(0).getAsJsonObject();
        assertEquals("nice", reply.get("commented_content").getAsString());
        assertEquals("玩家0006", reply.get("commented_user_nick").getAsString());
        assertEquals(1, list(get(b, "v3/comment/inbox", "offset", "0", "limit", "20")).size());
    }

    private int follow(String token, String op, int target, int type) throws IOException {
        return data(post(token, "v3/relationship/" + op, "target_id", String.valueOf(target), "type", String.valueOf(type))).get("following_state").getAsInt();
    }

    private JsonArray crossContent(String token, String form) throws IOException {
        return list(get(token, "v3/cross/content", "cross_form", URLEncoder.encode(form, "UTF-8")));
    }

    static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
