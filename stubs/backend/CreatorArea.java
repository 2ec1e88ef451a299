// Part of the backend stand-in (see Backend): the creator's services. Topics; posting (cover upload,
// upload token, the upload server taking the video in chunks at /upload/video, publish); the
// creator's own videos by review status ("1" published, "0" under review, "2" rejected), a user's
// published and liked videos; the creator's income, its withdrawal and report. A new post stays
// under review: the stand-in has no reviewer.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CreatorArea implements Backend.Area {
    private static final int PAGE = 10;

    @Override
    public void register(Backend b) {
        b.service("Video.getTopicList", r -> {
            JSONObject info = new JSONObject();
            info.put("topic_list", page(b.list("topics"), r));
            return Reply.ok(info);
        });
        b.service("Video.uploadCover", r -> loggedIn(r, user -> uploadCover(b, r, user)));
        b.service("Video.getUploadToken", r -> loggedIn(r, user -> uploadToken(b, r, user)));
        b.page("/upload/video", r -> Reply.of(0, uploadChunk(b, r).toJSONString()));
        b.service("Video.publish", r -> loggedIn(r, user -> publish(b, r, user)));
        b.service("Video.getMyCreateList", r -> loggedIn(r, user -> Reply.ok(videoPage(b, r, user, r.param("type")))));
        b.service("Video.getHomeVideo", r -> {
            JSONObject user = b.find("users", "id", r.param("touid"));
            if (user == null) {
                return Reply.of(1001, "No such user");
            }
            // the works as the player reads them, for the caller
            JSONObject info = videoPage(b, r, user, "1");
            info.getJSONArray("video_list").replaceAll(v -> ShortVideoArea.row(b, (JSONObject) v, r.user(), false));
            return Reply.ok(info);
        });
        b.service("Video.getLikeList", r -> {
            JSONArray liked = new JSONArray();
            for (Object like : b.list("video_likes")) {
                JSONObject video = b.find("videos", "id", ((JSONObject) like).getString("videoid"));
                if (r.param("touid").equals(((JSONObject) like).getString("uid")) && video != null && "1".equals(video.getString("status"))) {
                    liked.add(ShortVideoArea.row(b, video, r.user(), false));
                }
            }
            return Reply.ok(page(liked, r).toArray());
        });
        b.service("Video.delMyVideo", r -> loggedIn(r, user -> {
            JSONObject video = b.find("videos", "id", r.param("videoid"));
            if (video == null || !user.getString("id").equals(video.getString("uid"))) {
                return Reply.of(1001, "No such video of yours");
            }
            b.list("videos").remove(video);
            return Reply.ok();
        }));
        b.service("Video.getProfit", r -> loggedIn(r, user -> Reply.ok(profit(user))));
        b.service("Video.withdrawProfit", r -> loggedIn(r, user -> {
            BigDecimal income = income(user);
            if (income.signum() <= 0) {
                return Reply.of(1001, "There is no income to withdraw");
            }
            user.put("coin", new BigDecimal(user.getString("coin")).add(income).toPlainString());
            user.put("creator_income", "0");
            return Reply.of(0, "The income is now in your balance", profit(user));
        }));
        b.service("Video.getCreateReport", r -> loggedIn(r, user -> Reply.ok(report(b, user))));
    }

    private interface UserService {
        Reply call(JSONObject user);
    }

    private static Reply loggedIn(Request r, UserService service) {
        JSONObject user = r.user();
        return user == null ? Reply.loginInvalid() : service.call(user);
    }

    /**
     * Page "p" (from 1) of a list, PAGE items a page.
     */
    private static JSONArray page(JSONArray list, Request r) {
        int p = Math.max(1, r.param("p").isEmpty() ? 1 : Integer.parseInt(r.param("p")));
        JSONArray page = new JSONArray();
        for (int i = (p - 1) * PAGE; i < Math.min(list.size(), p * PAGE); i++) {
            page.add(list.get(i));
        }
        return page;
    }

    private static BigDecimal income(JSONObject user) {
        String income = user.getString("creator_income");
        return new BigDecimal(income == null ? "0" : income);
    }

    private static JSONObject profit(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.put("income", income(user).toPlainString());
        info.put("coin", user.getString("coin"));
        return info;
    }

    /**
     * A page of the user's videos of one review status, with the user's income and the count of
     * their videos in each status.
     */
    private static JSONObject videoPage(Backend b, Request r, JSONObject user, String status) {
        JSONArray videos = new JSONArray();
        JSONObject counts = new JSONObject(true);
        counts.put("approved", 0);
        counts.put("pending", 0);
        counts.put("rejected", 0);
        for (Object item : b.list("videos")) {
            JSONObject video = (JSONObject) item;
            if (!user.getString("id").equals(video.getString("uid"))) {
                continue;
            }
            String key = "1".equals(video.getString("status")) ? "approved" : "0".equals(video.getString("status")) ? "pending" : "rejected";
            counts.put(key, counts.getIntValue(key) + 1);
            if (status.equals(video.getString("status"))) {
                videos.add(video);
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("video_list", page(videos, r));
        info.put("income", income(user));
        info.put("review_status_counts", counts);
        return info;
    }

    private static JSONObject report(Backend b, JSONObject user) {
        int count = 0;
        long views = 0;
        long likes = 0;
        for (Object item : b.list("videos")) {
            JSONObject video = (JSONObject) item;
            if (user.getString("id").equals(video.getString("uid")) && "1".equals(video.getString("status"))) {
                count++;
                views += video.getLongValue("browse_count");
                likes += video.getLongValue("likes_count");
            }
        }
        JSONObject info = new JSONObject(true);
        info.put("videos", count);
        info.put("views", views);
        info.put("likes", likes);
        info.put("income", income(user).toPlainString());
        return info;
    }

    private static String newAid(Backend b, String kind) {
        int id = b.state.getIntValue("next_aid");
        b.state.put("next_aid", id + 1);
        return kind + id;
    }

    private static JSONObject uploads(Backend b) {
        JSONObject uploads = b.state.getJSONObject("uploads");
        if (uploads == null) {
            uploads = new JSONObject(true);
            b.state.put("uploads", uploads);
        }
        return uploads;
    }

    private static Reply uploadCover(Backend b, Request r, JSONObject user) {
        byte[] file = multipart(r.body).get("file");
        if (file == null || file.length == 0) {
            return Reply.of(1001, "No cover image");
        }
        String aid = newAid(b, "c");
        JSONObject upload = new JSONObject(true);
        upload.put("uid", user.getString("id"));
        upload.put("size", file.length);
        uploads(b).put(aid, upload);
        JSONObject info = new JSONObject(true);
        info.put("cover_aid", aid);
        info.put("url", "/upload/cover/" + aid + ".jpg");
        return Reply.ok(info);
    }

    private static Reply uploadToken(Backend b, Request r, JSONObject user) {
        JSONObject cover = uploads(b).getJSONObject(r.param("cover_aid"));
        if (cover == null || !user.getString("id").equals(cover.getString("uid"))) {
            return Reply.of(1001, "Upload the cover first");
        }
        String aid = newAid(b, "v");
        JSONObject upload = new JSONObject(true);
        upload.put("uid", user.getString("id"));
        upload.put("token", UUID.randomUUID().toString().replace("-", ""));
        upload.put("chunks", new JSONArray());
        upload.put("total", 0);
        uploads(b).put(aid, upload);
        JSONObject info = new JSONObject(true);
        info.put("video_aid", aid);
        info.put("token", upload.getString("token"));
        info.put("type", "S3");
        info.put("upload_server", "http://127.0.0.1:" + b.port() + "/upload/video");
        return Reply.ok(info);
    }

    /**
     * A chunk of a video ("file", "chunk_number", "total_chunks", "token"): the answer names the
     * upload in job_id while the token is valid; the video is complete once every chunk came.
     */
    private static JSONObject uploadChunk(Backend b, Request r) {
        Map<String, byte[]> parts = multipart(r.body);
        String token = text(parts.get("token"));
        JSONObject answer = new JSONObject(true);
        for (Map.Entry<String, Object> entry : uploads(b).entrySet()) {
            JSONObject upload = (JSONObject) entry.getValue();
            if (!token.isEmpty() && token.equals(upload.getString("token")) && parts.get("file") != null) {
                JSONArray chunks = upload.getJSONArray("chunks");
                int chunk = Integer.parseInt(text(parts.get("chunk_number")));
                if (!chunks.contains(chunk)) {
                    chunks.add(chunk);
                }
                upload.put("total", Integer.parseInt(text(parts.get("total_chunks"))));
                boolean complete = chunks.size() >= upload.getIntValue("total");
                upload.put("complete", complete);
                answer.put("job_id", entry.getKey());
                answer.put("msg", complete ? "Upload complete" : "Chunk " + chunk + " received");
                return answer;
            }
        }
        answer.put("job_id", "");
        answer.put("msg", "Invalid upload token");
        return answer;
    }

    private static Reply publish(Backend b, Request r, JSONObject user) {
        String uid = user.getString("id");
        JSONObject video = uploads(b).getJSONObject(r.param("video_aid"));
        JSONObject cover = uploads(b).getJSONObject(r.param("cover_aid"));
        if (r.param("title").trim().isEmpty()) {
            return Reply.of(1001, "Please enter a title");
        }
        if (video == null || !uid.equals(video.getString("uid")) || !video.getBooleanValue("complete")) {
            return Reply.of(1002, "The video has not been uploaded");
        }
        if (cover == null || !uid.equals(cover.getString("uid"))) {
            return Reply.of(1003, "The cover has not been uploaded");
        }
        int id = b.state.getIntValue("next_video_id");
        b.state.put("next_video_id", id + 1);
        JSONObject post = new JSONObject(true);
        post.put("id", String.valueOf(id));
        post.put("uid", uid);
        post.put("user_nicename", user.getString("user_nicename"));
        post.put("title", r.param("title").trim());
        post.put("description", r.param("description"));
        post.put("cover_path", "/upload/cover/" + r.param("cover_aid") + ".jpg");
        post.put("video_url", "/upload/video/" + r.param("video_aid"));
        post.put("video_duration", "0");
        post.put("likes_count", "0");
        post.put("browse_count", "0");
        post.put("coin_cost", r.param("coin_cost").isEmpty() ? "0" : r.param("coin_cost"));
        post.put("is_vip", r.param("is_vip"));
        post.put("topic_ids", r.param("topic_ids"));
        post.put("status", "0");
        b.list("videos").add(post);
        return Reply.ok();
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * The parts of a multipart/form-data body by name; its first line is the boundary.
     */
    static Map<String, byte[]> multipart(byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int eol = text.indexOf("\r\n");
        if (!text.startsWith("--") || eol < 0) {
            return parts;
        }
        String boundary = "\r\n" + text.substring(0, eol);
        int start = eol + 2;
        int end;
        while ((end = text.indexOf(boundary, start)) >= 0) {
            int headerEnd = text.indexOf("\r\n\r\n", start);
            String headers = text.substring(start, headerEnd);
            int name = headers.indexOf("name=\"") + 6;
            parts.put(headers.substring(name, headers.indexOf('"', name)),
                    text.substring(headerEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1));
            start = end + boundary.length() + 2;
        }
        return parts;
    }
}
