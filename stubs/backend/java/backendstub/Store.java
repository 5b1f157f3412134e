/*
 * The backend stand-in's in-memory data and its REST routes (the calls of RoarApi.RoarApiService),
 * with the JSON shapes the app's Gson models read. Started and served by Backend.
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
	static final int PAGE = 4, MESSAGES = 20;

	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	interface Handler {
		Object handle(Req r);
	}

	static final class Req {
		final String method, path, auth;
		final Map<String, String> query;
		final byte[] body;
		Matcher matcher;
		private JsonObject json;

		Req(String method, String path, Map<String, String> query, byte[] body, String auth) {
			this.method = method; this.path = path; this.query = query; this.body = body; this.auth = auth;
		}

		String param(int i) { return matcher.group(i); }

		int intParam(int i) { return Integer.parseInt(matcher.group(i)); }

		JsonObject json() {
			if (json == null) {
				String text = new String(body, StandardCharsets.UTF_8).trim();
				json = text.isEmpty() ? new JsonObject() : Backend.GSON.fromJson(text, JsonObject.class);
			}
			return json;
		}

		String str(String key) { return Store.str(json(), key); }

		List<Integer> ints(String key) {
			List<Integer> ids = new ArrayList<>();
			JsonElement e = json().get(key);
			if (e != null && e.isJsonArray()) for (JsonElement id : e.getAsJsonArray()) if (!ids.contains(id.getAsInt())) ids.add(id.getAsInt());
			return ids;
		}
	}

	static final class User {
		int id;
		String email, password, name, gender, birthday, fb, device, photo, proximity;
		boolean notif = true;
		JsonArray cats;
		long from, to;
		Double lat, lng;
		final Map<Integer, Long> friends = new LinkedHashMap<>(), asked = new LinkedHashMap<>();
		final Set<String> follows = new LinkedHashSet<>();
		final List<Object[]> checkins = new ArrayList<>();
		final List<Object> venueNotes = new ArrayList<>(), planNotes = new ArrayList<>();
	}

	static final class Group {
		int id, owner;
		String name;
		List<Integer> users;
	}

	static final class Plan {
		int id, owner;
		String uuid, name;
		List<Integer> shared = new ArrayList<>();
		List<JsonObject> venues = new ArrayList<>();
	}

	static final class Chat {
		long id;
		String title;
		final List<Integer> users = new ArrayList<>();
		final List<Map<String, Object>> messages = new ArrayList<>();
	}

	final String base;
	final JsonArray categories;
	final Map<String, JsonObject> venues = new LinkedHashMap<>();
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<String, Integer> tokens = new HashMap<>(), chatTokens = new HashMap<>();
	final Map<Integer, Group> groups = new LinkedHashMap<>();
	final Map<String, Plan> plans = new LinkedHashMap<>();
	final Map<Long, Chat> threads = new LinkedHashMap<>();
	final Map<String, byte[]> photos = new HashMap<>();
	private final List<Object[]> routes = new ArrayList<>();
	private int nextId = 1;

	Store(String seedText, String base) {
		this.base = base;
		JsonObject seed = Backend.GSON.fromJson(seedText, JsonObject.class);
		categories = seed.getAsJsonArray("categories");
		for (JsonElement e : seed.getAsJsonArray("venues")) {
			JsonObject v = e.getAsJsonObject();
			for (JsonElement p : v.getAsJsonArray("photos")) p.getAsJsonObject().addProperty("url", base + str(p.getAsJsonObject(), "url"));
			venues.put(str(v, "id"), v);
		}
		if (seed.has("users")) for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = newUser(str(o, "email"), str(o, "password"));
			u.name = str(o, "name"); u.gender = str(o, "gender"); u.birthday = str(o, "birthday"); u.fb = str(o, "facebook_user_id");
		}
		routes();
	}

	Object dispatch(Req r) {
		for (Object[] route : routes) {
			Matcher m = ((Pattern) route[1]).matcher(r.path);
			if (route[0].equals(r.method) && m.matches()) {
				r.matcher = m;
				return ((Handler) route[2]).handle(r);
			}
		}
		throw new Fail(404, "No route for " + r.method + " " + r.path);
	}

	private void on(String method, String regex, Handler h) {
		routes.add(new Object[]{method, Pattern.compile(regex), h});
	}

	private void routes() {
		// Authentication
		on("POST", "/auth/check-email", r -> map("exists", byEmail(need(r, "email")) != null));
		on("POST", "/auth", r -> {
			String email = need(r, "email"), password = need(r, "password");
			User u = byEmail(email);
			if (u == null) u = newUser(email, password);
			else if (!password.equals(u.password)) throw new Fail(422, "Incorrect password");
			if (r.str("device_id") != null) u.device = r.str("device_id");
			return session(u);
		});
		on("POST", "/auth/facebook", r -> {
			String fb = need(r, "facebookUID");
			User u = null;
			for (User o : users.values()) if (fb.equals(o.fb)) u = o;
			if (u == null) (u = newUser(null, null)).fb = fb;
			if (r.str("device_id") != null) u.device = r.str("device_id");
			return session(u);
		});
		on("PUT", "/auth/facebook", r -> {
			User me = me(r);
			String fb = need(r, "facebookUID");
			for (User o : users.values()) if (o != me && fb.equals(o.fb)) throw new Fail(409, "This Facebook account already has a user");
			me.fb = fb;
			return map();
		});
		on("GET", "/auth/logout", r -> {
			me(r);
			tokens.remove(token(r));
			return map();
		});
		on("POST", "/auth/request-reset", r -> {
			if (byEmail(need(r, "email")) == null) throw new Fail(404, "No account with that email");
			return map();
		});
		on("PUT", "/auth/refresh-device", r -> {
			me(r).device = r.str("device_id");
			return map("token", token(r));
		});
		on("GET", "/auth/check", r -> map("authorized", me(r) != null));

		// Profile, categories, location sharing, check-ins
		on("GET", "/profile", r -> data(profile(me(r), me(r))));
		on("PUT", "/profile", r -> {
			User me = me(r);
			if (r.str("name") != null) me.name = r.str("name");
			if (r.str("gender") != null) me.gender = r.str("gender");
			if (r.str("birthday") != null) me.birthday = r.str("birthday");
			return data(profile(me, me));
		});
		on("PUT", "/profile/photo", r -> {
			User me = me(r);
			if (r.body.length == 0) throw new Fail(422, "No photo");
			me.photo = "user-" + me.id + "-" + (photos.size() + 1) + ".jpg";
			photos.put(me.photo, r.body);
			return data(image(me));
		});
		on("GET", "/venues/categories", r -> {
			me(r);
			return data(categories);
		});
		on("GET", "/profile/categories", r -> data(me(r).cats != null ? me(r).cats : categories));
		on("PUT", "/profile/categories", r -> {
			User me = me(r);
			JsonElement in = r.json().get("categories");
			if (in == null || !in.isJsonArray()) throw new Fail(422, "categories is required");
			JsonArray picked = new JsonArray();
			for (JsonElement e : in.getAsJsonArray()) {
				JsonObject c = category(str(e.getAsJsonObject(), "slug"));
				if (c != null && !picked.contains(c)) picked.add(c);
			}
			me.cats = picked;
			return data(picked);
		});
		on("GET", "/users/trackable/toggle", r -> {
			User me = me(r);
			if (tracking(me)) {
				me.from = me.to = 0;
				me.proximity = null;
			} else {
				String hours = r.query.get("time");
				me.from = now();
				me.to = me.from + 3600L * (hours == null ? 8 : Integer.parseInt(hours));
			}
			return data(profile(me, me));
		});
		on("PUT", "/ping", r -> {
			User me = me(r);
			me.lat = number(r, "lat");
			me.lng = number(r, "lng");
			return map();
		});
		on("POST", "/users/proximity-subscriptions/subscribe/([^/]+)", r -> {
			me(r).proximity = plan(r.param(1), me(r)).uuid;
			return map();
		});
		on("POST", "/users/proximity-subscriptions/unsubscribe", r -> {
			me(r).proximity = null;
			return map();
		});
		on("POST", "/users/checkins", r -> {
			User me = me(r);
			JsonObject v = venue(need(r, "venue_id"));
			me.checkins.add(0, new Object[]{str(v, "id"), System.currentTimeMillis()});
			for (User o : users.values())
				if (o.follows.contains(str(v, "id")) && o.friends.containsKey(me.id))
					note(o.venueNotes, str(v, "name"), display(me) + " checked in at " + str(v, "name"), str(v, "id"), photo(v));
			return map();
		});
		on("GET", "/users/checkins", r -> {
			List<Object> list = new ArrayList<>(), seen = new ArrayList<>();
			Set<String> ids = new LinkedHashSet<>();
			for (Object[] c : me(r).checkins) {
				list.add(map("foursquare_id", c[0], "created_at", utc((Long) c[1], "yyyy-MM-dd HH:mm:ss")));
				ids.add((String) c[0]);
			}
			for (String id : ids) seen.add(venues.get(id));
			return data(map("checkins", map("data", list), "venues", seen));
		});

		// Venues and notifications
		on("GET", "/venues", r -> {
			me(r);
			String slug = r.query.get("roarCategory");
			JsonObject category = slug == null ? null : category(slug);
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject v : venues.values())
				if (slug == null || category != null && v.getAsJsonArray("categories").contains(category.get("name"))) found.add(v);
			String[] ll = r.query.getOrDefault("ll", "").split(",");
			if (ll.length == 2) {
				double lat = Double.parseDouble(ll[0]), lon = Double.parseDouble(ll[1]);
				found.sort(Comparator.comparingDouble(v -> distance(v, lat, lon)));
			}
			int page = Math.max(1, Integer.parseInt(r.query.getOrDefault("page", "1"))), last = Math.max(1, (found.size() + PAGE - 1) / PAGE);
			List<JsonObject> items = found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE));
			return data(map("current_page", page, "last_page", last, "per_page", PAGE, "total", found.size(), "data", items));
		});
		on("GET", "/venues/followed", r -> {
			List<Object> list = new ArrayList<>();
			for (String id : me(r).follows) list.add(venues.get(id));
			return data(list);
		});
		on("PUT", "/venues/follow/([^/]+)", r -> {
			User me = me(r);
			JsonObject v = venue(r.param(1));
			if (me.follows.add(str(v, "id")) && v.has("news")) note(me.venueNotes, str(v, "name"), str(v, "news"), str(v, "id"), photo(v));
			return data(map());
		});
		on("DELETE", "/venues/follow/([^/]+)", r -> {
			me(r).follows.remove(str(venue(r.param(1)), "id"));
			return data(map());
		});
		on("GET", "/venues/([^/]+)", r -> {
			JsonObject v = venue(r.param(1)).deepCopy();
			v.add("meta", Backend.GSON.toJsonTree(map("followed", me(r).follows.contains(r.param(1)), "saved", false)));
			return data(v);
		});
		on("GET", "/notifications/venues", r -> data(me(r).venueNotes));
		on("GET", "/notifications/itineraries", r -> data(me(r).planNotes));

		// Friends, requests, groups
		on("GET", "/friends", r -> {
			User me = me(r);
			List<Object> list = new ArrayList<>();
			for (int id : me.friends.keySet()) list.add(roarUser(users.get(id), me));
			return data(list);
		});
		on("GET", "/friends/facebook", r -> {
			User me = me(r);
			List<Object> list = new ArrayList<>();
			if (me.fb != null) for (User o : users.values()) {
				if (o == me || o.fb == null || me.friends.containsKey(o.id)) continue;
				String state = me.asked.containsKey(o.id) ? "accept" : o.asked.containsKey(me.id) ? "pending" : "add";
				String fbPhoto = o.photo != null ? base + "photos/" + o.photo : "https://graph.facebook.com/" + o.fb + "/picture?type=large";
				list.add(map("id", o.id, "state", state, "fb_photo", fbPhoto, "profile", profile(o, me)));
			}
			return data(list);
		});
		on("GET", "/friends/pending", r -> {
			User me = me(r);
			List<Object> list = new ArrayList<>();
			for (Map.Entry<Integer, Long> e : me.asked.entrySet())
				list.add(map("id", e.getKey(), "profile", profile(users.get(e.getKey()), me), "added_on", map("date", utc(e.getValue(), "yyyy-MM-dd HH:mm:ss.SSS"))));
			return data(list);
		});
		on("PUT", "/friends/send/(\\d+)", r -> {
			User me = me(r), o = user(r.intParam(1));
			if (o == me) throw new Fail(422, "You can't befriend yourself");
			if (me.asked.containsKey(o.id)) befriend(me, o);
			else if (!me.friends.containsKey(o.id)) o.asked.put(me.id, System.currentTimeMillis());
			return map();
		});
		on("PUT", "/friends/accept/(\\d+)", r -> {
			User me = me(r), o = user(r.intParam(1));
			if (!me.asked.containsKey(o.id)) throw new Fail(404, "No friend request from this user");
			befriend(me, o);
			return map();
		});
		on("GET", "/friends/groups", r -> {
			User me = me(r);
			List<Object> list = new ArrayList<>();
			for (Group g : groups.values()) if (g.owner == me.id) list.add(groupJson(g, me));
			return data(list);
		});
		on("POST", "/friends/groups", r -> {
			User me = me(r);
			Group g = new Group();
			g.owner = me.id;
			setGroup(g, r, me);
			groups.put(g.id = nextId++, g);
			return data(groupJson(g, me));
		});
		on("GET", "/friends/groups/(\\d+)", r -> data(groupJson(group(r.intParam(1), me(r)), me(r))));
		on("PUT", "/friends/groups/(\\d+)", r -> {
			Group g = group(r.intParam(1), me(r));
			setGroup(g, r, me(r));
			return data(groupJson(g, me(r)));
		});
		on("DELETE", "/friends/groups/(\\d+)", r -> {
			groups.remove(group(r.intParam(1), me(r)).id);
			return map();
		});
		on("DELETE", "/friends/(\\d+)", r -> {
			User me = me(r), o = user(r.intParam(1));
			me.friends.remove(o.id); o.friends.remove(me.id);
			me.asked.remove(o.id); o.asked.remove(me.id);
			return map();
		});
		on("GET", "/friends/(\\d+)", r -> data(roarUser(user(r.intParam(1)), me(r))));

		// Plans (itineraries)
		on("GET", "/itineraries", r -> {
			User me = me(r);
			List<Object> list = new ArrayList<>();
			for (Plan p : plans.values()) if (sees(p, me)) list.add(planJson(p, me));
			return data(list);
		});
		on("POST", "/itineraries", r -> savePlan(r, r.str("uuid")));
		on("GET", "/itineraries/([^/]+)", r -> data(planJson(plan(r.param(1), me(r)), me(r))));
		on("PUT", "/itineraries/([^/]+)", r -> savePlan(r, r.param(1)));
		on("DELETE", "/itineraries/([^/]+)", r -> {
			Plan p = owned(r.param(1), me(r));
			plans.remove(p.uuid);
			for (User u : users.values()) if (p.uuid.equals(u.proximity)) u.proximity = null;
			return map("data", map(), "uuid", p.uuid);
		});
		on("DELETE", "/itineraries/([^/]+)/leave", r -> {
			User me = me(r);
			Plan p = plan(r.param(1), me);
			if (p.owner == me.id) throw new Fail(403, "The owner deletes the plan instead");
			p.shared.remove(Integer.valueOf(me.id));
			if (p.uuid.equals(me.proximity)) me.proximity = null;
			return map("data", map(), "uuid", p.uuid);
		});
		on("PUT", "/itineraries/([^/]+)/venues/([^/]+)", r -> {
			User me = me(r);
			Plan p = owned(r.param(1), me);
			JsonObject v = venue(r.param(2));
			if (p.venues.stream().noneMatch(o -> str(o, "id").equals(str(v, "id")))) {
				p.venues.add(planVenue(v, p.venues.size()));
				for (int id : p.shared)
					note(users.get(id).planNotes, p.name, display(me) + " added " + str(v, "name") + " to the plan", p.uuid, photo(v));
			}
			return data(planJson(p, me));
		});
		on("DELETE", "/itineraries/([^/]+)/venues/([^/]+)", r -> {
			Plan p = owned(r.param(1), me(r));
			p.venues.removeIf(o -> str(o, "id").equals(r.param(2)));
			renumber(p);
			return data(planJson(p, me(r)));
		});
		on("PUT", "/itineraries/([^/]+)/share", r -> {
			User me = me(r);
			Plan p = owned(r.param(1), me);
			List<Integer> ids = r.ints("friend_ids");
			ids.removeIf(id -> !me.friends.containsKey(id));
			for (int id : ids)
				if (!p.shared.contains(id))
					note(users.get(id).planNotes, p.name, display(me) + " shared the plan \"" + p.name + "\" with you", p.uuid,
							me.photo == null ? null : base + "photos/" + me.photo);
			for (int id : p.shared) if (!ids.contains(id) && p.uuid.equals(users.get(id).proximity)) users.get(id).proximity = null;
			p.shared = ids;
			return data(planJson(p, me));
		});

		// Chat (the socket.io side is in Backend)
		on("GET", "/chat/thread", r -> {
			User me = me(r);
			List<Object> list = new ArrayList<>();
			for (Chat t : threads.values()) if (t.users.contains(me.id)) list.add(threadJson(t, me));
			return data(list);
		});
		on("POST", "/chat/thread", r -> data(threadJson(newThread(null, me(r), r.ints("users")), me(r))));
		on("POST", "/chat/thread/(\\d+)/users", r -> {
			Chat t = thread(r.param(1), me(r));
			addUsers(t, r.ints("users"));
			return data(threadJson(t, me(r)));
		});
		on("DELETE", "/chat/thread/(\\d+)/users", r -> {
			thread(r.param(1), me(r)).users.remove(Integer.valueOf(me(r).id));
			return map();
		});
		on("GET", "/chat/thread/(\\d+)/messages", r -> {
			Chat t = thread(r.param(1), me(r));
			String from = r.query.get("from");
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> m : t.messages) if (from == null || (Long) m.get("date") < Long.parseLong(from)) list.add(m);
			return data(new ArrayList<>(list.subList(Math.max(0, list.size() - MESSAGES), list.size())));
		});
		on("POST", "/chat/itinerary-thread", r -> {
			User me = me(r);
			String title = need(r, "title");
			for (Chat t : threads.values())
				if (title.equals(t.title) && t.users.contains(me.id)) {
					addUsers(t, r.ints("users"));
					return data(threadJson(t, me));
				}
			return data(threadJson(newThread(title, me, r.ints("users")), me));
		});
		on("POST", "/chat/notifications", r -> {
			User me = me(r);
			me.notif = !me.notif;
			return data(map("receives_notifications", me.notif));
		});
		on("POST", "/chat/token", r -> {
			String token = UUID.randomUUID().toString();
			chatTokens.put(token, me(r).id);
			return data(map("token", token));
		});
	}

	// Users and sessions

	private User newUser(String email, String password) {
		User u = new User();
		u.id = nextId++;
		u.email = email == null ? null : email.trim().toLowerCase();
		u.password = password;
		users.put(u.id, u);
		return u;
	}

	private User byEmail(String email) {
		for (User u : users.values()) if (u.email != null && u.email.equals(email.trim().toLowerCase())) return u;
		return null;
	}

	private Object session(User u) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, u.id);
		return data(map("user", map("id", u.id, "name", u.name, "gender", u.gender, "birthday", u.birthday, "token", token,
				"facebook_user_id", u.fb, "device_id", u.device, "email", u.email, "receives_notifications", u.notif, "categories", u.cats),
				"token", token));
	}

	private static String token(Req r) {
		return r.auth != null && r.auth.startsWith("Bearer ") ? r.auth.substring(7).trim() : "";
	}

	private User me(Req r) {
		Integer id = tokens.get(token(r));
		if (id == null) throw new Fail(401, "Unauthenticated");
		return users.get(id);
	}

	private User user(int id) {
		User u = users.get(id);
		if (u == null) throw new Fail(404, "No such user");
		return u;
	}

	private static String display(User u) {
		return u.name != null ? u.name : "A friend";
	}

	private static void befriend(User a, User b) {
		a.asked.remove(b.id); b.asked.remove(a.id);
		a.friends.put(b.id, System.currentTimeMillis());
		b.friends.put(a.id, System.currentTimeMillis());
	}

	private static boolean tracking(User u) {
		return u.from <= now() && now() < u.to;
	}

	private Map<String, Object> image(User u) {
		return u.photo == null ? null : map("filename", u.photo, "path", base + "photos/" + u.photo);
	}

	/** A user's profile as the viewer may see it: the live location only for the user and friends while sharing. */
	private Map<String, Object> profile(User u, User viewer) {
		boolean on = (u == viewer || u.friends.containsKey(viewer.id)) && tracking(u);
		int planCount = 0;
		for (Plan p : plans.values()) if (sees(p, u)) planCount++;
		return map("id", u.id, "name", u.name, "gender", u.gender, "birthday", u.birthday, "image", image(u), "trackable", on,
				"track", on ? map("from", u.from, "to", u.to, "location", u.lat == null ? null : map("lat", u.lat, "lng", u.lng)) : null,
				"friend_count", u.friends.size(), "itinerary_count", planCount, "followed_venue_count", u.follows.size(),
				"receives_notifications", u.notif, "categories", u == viewer ? u.cats : null);
	}

	private Map<String, Object> roarUser(User u, User viewer) {
		Long since = viewer.friends.get(u.id);
		return map("id", u.id, "profile", profile(u, viewer), "added_on", since == null ? null : utc(since, "yyyy-MM-dd HH:mm:ss"));
	}

	private void note(List<Object> to, String subject, String message, String actionId, String photoUrl) {
		to.add(0, map("subject", subject, "message", message, "timestamp", now(), "photoUrl", photoUrl, "action_id", actionId));
	}

	// Venues and categories

	private JsonObject venue(String id) {
		JsonObject v = venues.get(id);
		if (v == null) throw new Fail(404, "No such venue");
		return v;
	}

	private JsonObject category(String slug) {
		for (JsonElement c : categories) if (c.getAsJsonObject().get("slug").getAsString().equals(slug)) return c.getAsJsonObject();
		return null;
	}

	private static String photo(JsonObject v) {
		JsonArray photos = v.getAsJsonArray("photos");
		return photos.size() == 0 ? null : str(photos.get(0).getAsJsonObject(), "url");
	}

	private static double distance(JsonObject v, double lat, double lon) {
		JsonObject l = v.getAsJsonObject("location");
		double dLat = l.get("lat").getAsDouble() - lat, dLon = (l.get("lon").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
		return dLat * dLat + dLon * dLon;
	}

	// Groups

	private Group group(int id, User me) {
		Group g = groups.get(id);
		if (g == null || g.owner != me.id) throw new Fail(404, "No such group");
		return g;
	}

	private void setGroup(Group g, Req r, User me) {
		String name = need(r, "name");
		List<Integer> ids = r.ints("friend_ids");
		ids.removeIf(id -> !me.friends.containsKey(id));
		g.name = name;
		g.users = ids;
	}

	private Map<String, Object> groupJson(Group g, User me) {
		List<Object> members = new ArrayList<>();
		Map<String, Object> photo = null;
		for (int id : g.users) {
			members.add(roarUser(users.get(id), me));
			if (photo == null) photo = image(users.get(id));
		}
		return map("id", g.id, "name", g.name, "member_count", g.users.size(), "user_ids", g.users, "photo", photo, "users", members);
	}

	// Plans

	private static boolean sees(Plan p, User u) {
		return p.owner == u.id || p.shared.contains(u.id);
	}

	private Plan plan(String uuid, User me) {
		Plan p = plans.get(uuid);
		if (p == null || !sees(p, me)) throw new Fail(404, "No such plan");
		return p;
	}

	private Plan owned(String uuid, User me) {
		Plan p = plan(uuid, me);
		if (p.owner != me.id) throw new Fail(403, "Only the plan's owner can change it");
		return p;
	}

	/** PUT /itineraries/{uuid} (and POST): creates the plan if new, else renames it; venues sent replace the list, ordered by sort. */
	private Object savePlan(Req r, String uuid) {
		User me = me(r);
		Plan p = uuid == null ? null : plans.get(uuid);
		if (p == null) {
			p = new Plan();
			p.name = need(r, "name");
			p.uuid = uuid != null ? uuid : UUID.randomUUID().toString();
			p.owner = me.id;
			p.id = nextId++;
			plans.put(p.uuid, p);
		} else {
			owned(uuid, me);
			if (r.str("name") != null && !r.str("name").trim().isEmpty()) p.name = r.str("name");
		}
		JsonElement sent = r.json().get("venues");
		if (sent != null && sent.isJsonArray()) {
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement e : sent.getAsJsonArray()) {
				JsonObject in = e.getAsJsonObject(), v = venues.get(str(in, "id"));
				if (v != null) list.add(planVenue(v, in.has("sort") ? in.get("sort").getAsInt() : list.size()));
			}
			list.sort(Comparator.comparingInt(o -> o.get("sort").getAsInt()));
			p.venues = list;
			renumber(p);
		}
		return data(planJson(p, me));
	}

	private static JsonObject planVenue(JsonObject v, int sort) {
		JsonObject o = new JsonObject();
		for (String key : new String[]{"id", "name", "location", "photos"}) o.add(key, v.get(key));
		o.addProperty("sort", sort);
		return o;
	}

	private static void renumber(Plan p) {
		for (int i = 0; i < p.venues.size(); i++) p.venues.get(i).addProperty("sort", i);
	}

	private static Map<String, Object> planJson(Plan p, User me) {
		return map("id", String.valueOf(p.id), "uuid", p.uuid, "name", p.name, "venues", p.venues, "shared_users", p.shared,
				"owned", p.owner == me.id, "owner", p.owner);
	}

	// Chat

	boolean isMember(Integer user, long thread) {
		Chat t = threads.get(thread);
		return user != null && t != null && t.users.contains(user);
	}

	Map<String, Object> addMessage(long thread, int user, String text) {
		Chat t = threads.get(thread);
		Map<String, Object> m = map("id", String.valueOf(nextId++), "user", user, "message", text, "date", now(), "channel", thread);
		t.messages.add(m);
		return m;
	}

	private Chat thread(String id, User me) {
		Chat t = threads.get(Long.parseLong(id));
		if (t == null || !t.users.contains(me.id)) throw new Fail(404, "No such thread");
		return t;
	}

	private Chat newThread(String title, User me, List<Integer> ids) {
		Chat t = new Chat();
		t.id = nextId++;
		t.title = title;
		t.users.add(me.id);
		addUsers(t, ids);
		threads.put(t.id, t);
		return t;
	}

	private void addUsers(Chat t, List<Integer> ids) {
		for (int id : ids) if (users.containsKey(id) && !t.users.contains(id)) t.users.add(id);
	}

	private Map<String, Object> threadJson(Chat t, User me) {
		List<Object> members = new ArrayList<>();
		for (int id : t.users) members.add(roarUser(users.get(id), me));
		return map("id", t.id, "title", t.title, "users", members, "latest", t.messages.isEmpty() ? null : t.messages.get(t.messages.size() - 1));
	}

	// JSON helpers

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	private static Map<String, Object> data(Object value) {
		return map("data", value);
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static String need(Req r, String key) {
		String value = r.str(key);
		if (value == null || value.trim().isEmpty()) throw new Fail(422, key + " is required");
		return value;
	}

	private static double number(Req r, String key) {
		JsonElement e = r.json().get(key);
		if (e == null || e.isJsonNull()) throw new Fail(422, key + " is required");
		return e.getAsDouble();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String utc(long millis, String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(millis));
	}
}
