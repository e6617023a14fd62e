/*
 * Stands in for the app's own server (<base URL> = HealthMemoConstants.getBaseUrl()), which is not available anywhere.
 * It answers every call the app makes, on http://127.0.0.1:<port>/ehr/api/V1/ (port chosen at start): RestClient's
 * GET query strings and POST form fields, and the JSON that uploads and photos post with HttpClient. Data is kept in
 * memory and each reply is computed from the requests before it. Mails (new passwords, guest logins, "mail me",
 * support queries) go to an outbox that the start and the tests read. Test sources only; never shipped in the app.
 */
package com.prinonex.healthmemo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    private static final String PREFIX = "/ehr/api/V1/";
    private static final String[] DATE_FORMATS = {"MM-dd-yyyy HH:mm:ss", "MM-dd-yyyy HH:mm", "MM-dd-yyyy",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    private static final class User {
        int id, self, guestOf, guestShare;
        String type = "U", email, password = "", first = "", last = "", gender = "", blood = "", height = "",
                weight = "", allergy = "", phone = "", emergency = "", ip = "";
        Date dob;
    }

    private static final class Member {
        int id, owner, photo;
        String fmId, first = "", last = "", email = "", gender = "", blood = "", height = "", weight = "",
                allergy = "", phone = "", specialization = "";
    }

    private static final class Issue {
        int id, owner, ft;
        String title = "", notes = "", plan = "", policy = "";
        Date date, validUpto;
        final List<Integer> docs = new ArrayList<>();
    }

    private static final class Doc {
        int id, issue, owner, cat;
        String name, mime;
        byte[] data;
    }

    private static final class Sharing {
        int id, owner, recipient;
        String title, first, email, type;
        Date start, end, created = new Date();
        boolean revoked, opened;
        final List<Integer> docs = new ArrayList<>();
    }

    /** The request's parameters (query string, form fields, top-level JSON values) and its JSON body, if any. */
    private static final class Req {
        final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        JSONObject body;
    }

    /** Thrown to answer at once with this JSON. */
    private static final class Reply extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final JSONObject json;

        Reply(JSONObject json) {
            super(null, null, false, false);
            this.json = json;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final JSONObject master;
    private final List<String> outbox = new ArrayList<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Member> members = new LinkedHashMap<>();
    private final Map<Integer, Issue> issues = new LinkedHashMap<>();
    private final Map<Integer, Doc> docs = new LinkedHashMap<>();
    private final Map<Integer, Sharing> sharings = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new TreeMap<>();
    private final Map<Integer, Integer> pendingPhoto = new TreeMap<>();
    private final List<JSONObject> contacts = new ArrayList<>();
    private final Map<String, Integer> calls = new TreeMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUser = 101, nextMember = 201, nextIssue = 301, nextDoc = 401, nextSharing = 501;
    private volatile boolean echo;

    private StandInServer(int port) throws IOException {
        try {
            master = new JSONObject(new String(Files.readAllBytes(masterFile().toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("master.json: " + e.getMessage(), e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 at a free port. */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** "http://127.0.0.1:<port>/ehr/api/V1/", the value for the system property healthmemo.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Every mail sent so far, oldest first, each "To: ...\nSubject: ...\n\n<body>". */
    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    /** How many times a call (e.g. "Users/Login") has been made. */
    public synchronized int requestCount(String route) {
        return calls.getOrDefault(route, 0);
    }

    /** The latest mail to this address, or null. */
    public synchronized String lastMailTo(String email) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).regionMatches(true, 4, email + "\n", 0, email.length() + 1)) {
                return outbox.get(i);
            }
        }
        return null;
    }

    /** The password in the latest mail to this address that holds one (a reset or a guest login), or null. */
    public synchronized String passwordMailedTo(String email) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile("\nPassword: (\\S+)").matcher(outbox.get(i));
            if (outbox.get(i).regionMatches(true, 4, email + "\n", 0, email.length() + 1) && m.find()) {
                return m.group(1);
            }
        }
        return null;
    }

    /** Starts the server (on the port given as the first argument, else a free one), prints its base URL and the mails. */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.echo = true;
        System.out.println("Stand-in server: " + server.baseUrl());
        for (int seen = 0; ; Thread.sleep(500)) {
            List<String> mails = server.outbox();
            for (; seen < mails.size(); seen++) {
                System.out.println("---- mail\n" + mails.get(seen) + "\n----");
            }
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            int at = path.indexOf(PREFIX);
            String route = at < 0 ? path.substring(1) : path.substring(at + PREFIX.length());
            Object reply;
            try {
                Req req = read(exchange);
                if (echo) {
                    System.out.println(exchange.getRequestMethod() + " " + route + " " + req.p.keySet());
                }
                synchronized (this) {
                    calls.merge(route, 1, Integer::sum);
                    reply = route(route, req);
                }
            } catch (Reply r) {
                reply = r.json;
            }
            if (reply instanceof Doc) {
                out = ((Doc) reply).data;
                type = ((Doc) reply).mime;
            } else {
                reply = reply != null ? reply : fail("404", "No such call: " + route).json;
                status = "404".equals(((JSONObject) reply).optString("error_code")) ? 404 : 200;
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = fail("500", "The stand-in server failed: " + e).json.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private static Req read(HttpExchange exchange) throws IOException {
        Req req = new Req();
        form(req, exchange.getRequestURI().getRawQuery());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String text;
        try {   // StringEntity(String) sends ISO-8859-1, RestClient UTF-8
            text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes.toByteArray())).toString();
        } catch (CharacterCodingException e) {
            text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        }
        if (text.trim().startsWith("{")) {
            try {
                req.body = new JSONObject(text);
                for (Iterator<String> keys = req.body.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = req.body.get(key);
                    if (!(value instanceof JSONArray) && !(value instanceof JSONObject)) {
                        req.p.put(key, String.valueOf(value));
                    }
                }
            } catch (JSONException e) {
                throw new Reply(fail("invalid_request", "The body is not valid JSON.").json);
            }
        } else {
            form(req, text);
        }
        return req;
    }

    private static void form(Req req, String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            req.p.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private Object route(String route, Req r) throws Exception {
        switch (route) {
            case "Users/GetMaster":
                return ok(new JSONObject().put("Gender", master.get("Gender")).put("BloodGroup", master.get("BloodGroup"))
                        .put("Categories", master.get("Categories")), "");
            case "Users/UserRegistrationAdd": return register(r);
            case "Users/Login": return login(r);
            case "ForgotPassword/ForgotPassword": return forgotPassword(r);
            case "ForgotPassword/ChangePassword": return changePassword(r);
            case "Users/GetUsers": return getUser(r);
            case "Users/UpdateProfile": return updateProfile(r);
            case "Reports/GetDashBoard": return dashboard(r);
            case "Reports/SearchResult": return search(r);
            case "FileData/FileDocumentUpload": return upload(r, false);
            case "FileData/UpdateDocumentUpload": return upload(r, true);
            case "FileData/GetDocument":
                Doc doc = docs.get(num(need(r, "Docid")));
                if (doc == null) {
                    return fail("404", "This document no longer exists.").json;
                }
                return doc;
            case "FileData/DeleteDocument": return deleteDocuments(r, false);
            case "FileData/MultipleDeleteDocument": return deleteDocuments(r, true);
            case "FileData/MailMe": return mailMe(r);
            case "FamilyTree/GetFamilyById": return family(r);
            case "FamilyTree/AddFamilyTree": return saveMember(r, false);
            case "FamilyTree/GetFamilyUpdate_By_ft_Id": return saveMember(r, true);
            case "FamilyTree/RemoveFamilyMemeber": return removeMember(r);
            case "FamilyTree/FamilyMemberProfile": return memberPhoto(r);
            case "Sharing/GetFamilyAndDoctor": return familyAndDoctors(r);
            case "Sharing/AddSharingDetails": return share(r);
            case "Sharing/Sharedwithyou": return sharedWithYou(r);
            case "Sharing/Guestshare": return guestShare(r);
            case "Sharing/youhaveshared": return youHaveShared(r);
            case "Sharing/ReShare": return changeSharing(r, "ReShare");
            case "Sharing/SharingRevoke": return changeSharing(r, "SharingRevoke");
            case "Sharing/ShareDelete": return changeSharing(r, "ShareDelete");
            case "Support/ContactADD": return contact(r);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Users

    private JSONObject register(Req r) throws JSONException {
        String email = need(r, "email").trim();
        need(r, "firstname");
        String password = need(r, "password");
        User user = byEmail(email);
        if (user != null && !"G".equals(user.type)) {
            throw fail("email_exists", "This email-id is already registered. Please log in.");
        }
        if (user == null) {
            user = newUser(email);
        }
        user.type = "U";   // a guest who registers keeps the id, so what was shared with them stays
        user.password = password;
        setProfile(user, r);
        user.ip = param(r, "ipaddress");
        return ok(null, "Thank you for registering, " + user.first + ". Please log in.");
    }

    private JSONObject login(Req r) throws JSONException {
        User user = byEmail(need(r, "loginName").trim());
        if (user == null || !user.password.equals(param(r, "password"))) {
            throw fail("invalid_login", "The email-id or password is incorrect");
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, user.id);
        boolean guest = "G".equals(user.type);
        int records = 0;
        if (guest) {
            Sharing sharing = sharings.get(user.guestShare);
            records = sharing == null ? 0 : sharing.docs.size();
        } else {
            for (Doc doc : docs.values()) {
                records += doc.owner == user.id && doc.issue != 0 ? 1 : 0;
            }
        }
        return ok(new JSONObject().put("token", token).put("userid", user.id).put("loginName", user.first)
                .put("URL", photoUrl(members.get(user.self))).put("email", user.email).put("recordcount", records)
                .put("sharing_id", guest ? user.guestShare : 0).put("guestid", guest ? user.guestOf : 0)
                .put("usertype", user.type), "Welcome, " + user.first + ".");
    }

    private JSONObject forgotPassword(Req r) throws JSONException {
        User user = byEmail(need(r, "EmailId").trim());
        if (user == null) {
            throw fail("unregistered", "This email-id is not registered.");
        }
        user.password = newPassword();
        mail(user.email, "Your new password", "Hello " + user.first + ",\nyour password has been reset.\nEmail: "
                + user.email + "\nPassword: " + user.password + "\n");
        return ok(null, "A new password has been sent to " + user.email + ".");
    }

    private JSONObject changePassword(Req r) throws JSONException {
        User user = auth(r);
        String password = need(r, "NewPassword");
        if (!user.password.equals(param(r, "OldPassword"))) {
            throw fail("wrong_password", "The old password is incorrect.");
        }
        if (!password.equals(param(r, "ConfirmPassword"))) {
            throw fail("password_mismatch", "The new password and its confirmation differ.");
        }
        user.password = password;
        return ok(null, "Your password has been changed. Please log in with the new one.");
    }

    private JSONObject getUser(Req r) throws JSONException {
        User user = users.get(num(need(r, "id")));
        if (user == null) {
            throw fail("user_not_found", "No such user.");
        }
        return ok(new JSONObject().put("first_name", user.first).put("last_name", user.last).put("email", user.email)
                .put("dob", user.dob == null ? JSONObject.NULL : iso(user.dob)).put("ft_userid", user.self)
                .put("gender", user.gender).put("bloodgroup", user.blood).put("user_height", user.height)
                .put("user_weight", user.weight).put("allergy", user.allergy).put("phonenumber", user.phone)
                .put("emergencycontact", user.emergency).put("profile_url", photoUrl(members.get(user.self))), "");
    }

    private JSONObject updateProfile(Req r) throws JSONException {
        User user = auth(r);
        need(r, "firstname");
        User other = byEmail(need(r, "email").trim());
        if (other != null && other != user) {
            throw fail("email_exists", "This email-id belongs to another account.");
        }
        setProfile(user, r);
        return ok(null, "Your profile has been updated.");
    }

    /** Sets the profile fields the request holds (registration and profile update use the same names) and copies them to "Me". */
    private void setProfile(User user, Req r) {
        user.email = r.p.containsKey("email") ? param(r, "email").trim() : user.email;
        user.first = r.p.containsKey("firstname") ? param(r, "firstname").trim() : user.first;
        user.last = r.p.containsKey("lastname") ? param(r, "lastname").trim() : user.last;
        user.dob = param(r, "DOB").trim().isEmpty() ? user.dob : date(r, "DOB");
        user.gender = r.p.containsKey("gender") ? param(r, "gender") : user.gender;
        user.blood = r.p.containsKey("bloodgroup") ? param(r, "bloodgroup") : user.blood;
        user.height = r.p.containsKey("height") ? param(r, "height").trim() : user.height;
        user.weight = r.p.containsKey("weight") ? param(r, "weight").trim() : user.weight;
        user.allergy = r.p.containsKey("allergy") ? param(r, "allergy").trim() : user.allergy;
        user.phone = r.p.containsKey("phonenumber") ? param(r, "phonenumber").trim() : user.phone;
        user.emergency = r.p.containsKey("emergencycontact") ? param(r, "emergencycontact").trim() : user.emergency;
        Member me = members.get(user.self);
        me.first = user.first;
        me.last = user.last;
        me.email = user.email;
        me.gender = user.gender;
        me.blood = user.blood;
        me.height = user.height;
        me.weight = user.weight;
        me.allergy = user.allergy;
        me.phone = user.phone;
    }

    private User newUser(String email) {
        User user = new User();
        user.id = nextUser++;
        user.email = email;
        Member me = new Member();
        me.id = nextMember++;
        me.owner = user.id;
        me.fmId = "1";
        me.email = email;
        members.put(me.id, me);
        user.self = me.id;
        users.put(user.id, user);
        return user;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Reports and files

    private JSONObject dashboard(Req r) throws JSONException {
        User owner = users.get(num(need(r, "UserId")));
        if (owner == null) {
            throw fail("user_not_found", "No such user.");
        }
        JSONArray reports = new JSONArray(), folders = new JSONArray(), second = new JSONArray();
        int[] counts = new int[7];
        for (Issue issue : issues.values()) {
            if (issue.owner != owner.id) {
                continue;
            }
            boolean folder = issue.docs.size() > 1;
            JSONArray inFolder = new JSONArray();
            for (int id : issue.docs) {
                Doc doc = docs.get(id);
                JSONObject row = issueFields(issue).put("file_name", doc.name).put("doc_id", doc.id)
                        .put("cat_id", doc.cat).put("cat_name", categoryName(doc.cat)).put("Categorytype", categoryName(doc.cat))
                        .put("DocumentUrl", documentUrl(doc)).put("shring_status", shared(doc.id) ? "Y" : "N")
                        .put("folder_status", folder ? "Y" : "N");
                reports.put(row);
                inFolder.put(row);
                counts[doc.cat]++;
            }
            second.put(new JSONObject().put("issue_id", issue.id).put("Issue_Created_Date", iso(issue.date))
                    .put("issue_title", issue.title).put("folder_status", folder ? "Y" : "N"));
            if (folder) {
                folders.put(issueFields(issue).put("Categorytype", "Folder").put("reportFolderDataResult", inFolder));
            }
        }
        Object categories = JSONObject.NULL;   // null: no records yet
        if (reports.length() > 0) {
            JSONArray list = new JSONArray();
            for (int cat = 1; cat <= 6; cat++) {
                list.put(new JSONObject().put("cat_id", cat).put("cat_name", categoryName(cat)).put("Record_count", counts[cat]));
            }
            categories = list;
        }
        return ok(new JSONObject().put("categoryResultList", categories).put("FolderResult", folders)
                .put("Totalcount", reports.length()).put("reportDataResult", reports).put("SecondReportResult", second), "");
    }

    private JSONObject issueFields(Issue issue) throws JSONException {
        Member member = members.get(issue.ft);
        return new JSONObject().put("Title", issue.title).put("issue_title", issue.title).put("Notes", issue.notes)
                .put("issue_notes", issue.notes).put("issue_id", issue.id).put("issue_number", String.valueOf(issue.id))
                .put("ft_user_id", issue.ft).put("ftName", member == null ? "" : member.first)
                .put("Issue_Created_Date", iso(issue.date)).put("PlanName", issue.plan).put("policy_number", issue.policy)
                .put("ValidUptoDate", issue.validUpto == null ? "" : iso(issue.validUpto));
    }

    private JSONObject search(Req r) throws JSONException {
        User user = auth(r);
        List<String> cats = list(param(r, "CatId")), people = list(param(r, "FtUserId"));
        Date from = param(r, "Fromdate").trim().isEmpty() ? null : date(r, "Fromdate");
        Date to = param(r, "Todate").trim().isEmpty() ? null : date(r, "Todate");
        JSONArray found = new JSONArray();
        for (Doc doc : docs.values()) {
            Issue issue = issues.get(doc.issue);
            if (doc.owner == user.id && issue != null && (cats.isEmpty() || cats.contains(String.valueOf(doc.cat)))
                    && (people.isEmpty() || people.contains(String.valueOf(issue.ft)))
                    && (from == null || !issue.date.before(from)) && (to == null || !issue.date.after(to))) {
                found.put(new JSONObject().put("doc_id", doc.id).put("issue_id", issue.id).put("cat_id", doc.cat));
            }
        }
        if (found.length() == 0) {
            throw fail("no_records", "No records found.");
        }
        return ok(found, found.length() + " records found.");
    }

    private JSONObject upload(Req r, boolean update) throws JSONException {
        User user = auth(r);
        Issue issue = new Issue();
        if (update) {
            issue = issues.get(num(need(r, "Issueid")));
            if (issue == null || issue.owner != user.id) {
                throw fail("not_found", "This record no longer exists.");
            }
        }
        String title = need(r, "IssueTitle").trim();
        Date date = date(r, "IssueDate");
        int ft = param(r, "FtUserid").trim().isEmpty() ? user.self : member(user, param(r, "FtUserid")).id;
        JSONArray data = r.body == null ? null : r.body.optJSONArray("documentData");
        if (!update && (data == null || data.length() == 0)) {
            throw fail("invalid_request", "Add at least one document.");
        }
        List<Doc> added = new ArrayList<>();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            Doc doc = image(item);
            doc.cat = item.has("CatId") ? num(item.getString("CatId")) : 0;
            if (doc.cat < 1 || doc.cat > 6) {
                throw fail("invalid_request", "Each document needs a CatId from 1 to 6.");
            }
            added.add(doc);
        }
        if (!param(r, "Planname").isEmpty() || !param(r, "PolicyNumber").isEmpty() || !param(r, "ValidUpto").isEmpty()) {
            issue.validUpto = param(r, "ValidUpto").trim().isEmpty() ? null : date(r, "ValidUpto");
            issue.plan = param(r, "Planname").trim();
            issue.policy = param(r, "PolicyNumber").trim();
        }
        if (!update) {
            issue.id = nextIssue++;
            issue.owner = user.id;
            issues.put(issue.id, issue);
        }
        issue.title = title;
        issue.date = date;
        issue.notes = param(r, "IssueNotes").trim();
        issue.ft = ft;
        JSONArray ids = new JSONArray();
        for (Doc doc : added) {
            doc.id = nextDoc++;
            doc.issue = issue.id;
            doc.owner = user.id;
            docs.put(doc.id, doc);
            issue.docs.add(doc.id);
            ids.put(doc.id);
        }
        return ok(new JSONObject().put("issue_id", issue.id).put("doc_ids", ids),
                update ? "Medical reports updated successfully!" : "Medical reports uploaded successfully!");
    }

    /** A stored image from one documentData item (FileName, MimeType, Fildata in base64). */
    private static Doc image(JSONObject item) {
        Doc doc = new Doc();
        try {
            doc.data = Base64.getMimeDecoder().decode(item.optString("Fildata", ""));
        } catch (IllegalArgumentException e) {
            doc.data = new byte[0];
        }
        if (doc.data.length == 0) {
            throw fail("invalid_request", "Each document needs its image in Fildata (base64).");
        }
        doc.name = item.optString("FileName", "document.png");
        doc.mime = item.optString("MimeType", "").startsWith("image/") ? item.optString("MimeType")
                : doc.data[0] == (byte) 0xFF ? "image/jpeg" : "image/png";
        return doc;
    }

    private JSONObject deleteDocuments(Req r, boolean wholeIssue) throws JSONException {
        User user = auth(r);
        List<Doc> gone = new ArrayList<>();
        if (wholeIssue) {
            Issue issue = issues.get(num(need(r, "issue_id")));
            for (int id : issue == null || issue.owner != user.id ? new ArrayList<Integer>() : issue.docs) {
                gone.add(docs.get(id));
            }
        } else {
            gone.add(docs.get(num(need(r, "Docid"))));
        }
        if (gone.isEmpty() || gone.get(0) == null || gone.get(0).owner != user.id || gone.get(0).issue == 0) {
            throw fail("not_found", "This document no longer exists.");
        }
        for (Doc doc : gone) {
            docs.remove(doc.id);
            Issue issue = issues.get(doc.issue);
            issue.docs.remove((Integer) doc.id);
            if (issue.docs.isEmpty()) {
                issues.remove(issue.id);
            }
            for (Sharing sharing : sharings.values()) {
                sharing.docs.remove((Integer) doc.id);
            }
        }
        return ok(null, gone.size() == 1 ? "The document has been deleted." : "The documents have been deleted.");
    }

    private JSONObject mailMe(Req r) throws JSONException {
        User user = auth(r);
        StringBuilder body = new StringBuilder("Hello " + user.first + ",\nhere are your documents:\n");
        for (String id : list(need(r, "Docid"))) {
            Doc doc = docs.get(num(id));
            if (doc == null || doc.owner != user.id || doc.issue == 0) {
                throw fail("not_found", "Document " + id + " no longer exists.");
            }
            body.append(issues.get(doc.issue).title).append(" - ").append(categoryName(doc.cat)).append(" - ")
                    .append(doc.name).append(": ").append(documentUrl(doc)).append('\n');
        }
        mail(user.email, "Your documents", body.toString());
        return ok(null, "We've sent the documents to " + user.email + ".");
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Family tree

    private JSONObject family(Req r) throws JSONException {
        User user = auth(r);
        JSONArray family = new JSONArray(), relations = new JSONArray();
        for (Member member : members.values()) {
            if (member.owner == user.id) {
                family.put(memberJson(member));
            }
        }
        JSONArray kinds = master.getJSONArray("Relations");
        for (int i = 0; i < kinds.length(); i++) {
            JSONObject kind = kinds.getJSONObject(i);
            relations.put(new JSONObject().put("fm_id", kind.getString("fm_id")).put("fm_name", kind.getString("fm_name"))
                    .put("max_count", kind.getInt("max_count")).put("OrderCount", count(user, kind.getString("fm_id"))));
        }
        return ok(new JSONObject().put("FamilyResult", family).put("MemberResult", relations), "");
    }

    private JSONObject memberJson(Member m) throws JSONException {
        return new JSONObject().put("fm_ft_user_id", m.id).put("fm_id", m.fmId).put("fm_first_name", m.first)
                .put("fm_last_name", m.last).put("ft_email_id", m.email).put("ft_gender", m.gender)
                .put("ft_phone_number", m.phone).put("ft_height", m.height).put("ft_weight", m.weight)
                .put("ft_blood_group", m.blood).put("ft_known_allergy", m.allergy).put("url", photoUrl(m))
                .put("ft_specialization", m.specialization);
    }

    private JSONObject saveMember(Req r, boolean update) throws JSONException {
        User user = auth(r);
        String first = need(r, "ft_first_name").trim(), fmId = param(r, "fm_id").trim();
        Member m;
        if (update) {
            m = member(user, need(r, "ft_user_id"));
        } else {
            m = new Member();
            m.owner = user.id;
            need(r, "fm_id");
        }
        if (!fmId.isEmpty() && !fmId.equals(m.fmId)) {
            JSONObject kind = relation(fmId);
            if (kind == null || fmId.equals("1") || "1".equals(m.fmId)) {
                throw fail("invalid_request", "Unknown relation " + fmId + ".");
            }
            if (count(user, fmId) >= kind.getInt("max_count")) {
                throw fail("relation_full", "Your family tree already has a " + kind.getString("fm_name") + ".");
            }
            m.fmId = fmId;
        }
        if (!update) {
            m.id = nextMember++;
            members.put(m.id, m);
            Integer photo = pendingPhoto.remove(user.id);   // posted just before, by the same form
            m.photo = photo == null ? 0 : photo;
        }
        m.first = first;
        m.last = param(r, "ft_last_name").trim();
        m.email = param(r, "ft_email_id").trim();
        m.gender = param(r, "ft_gender");
        m.blood = param(r, "ft_blood_group");
        m.height = param(r, "ft_height").trim();
        m.weight = param(r, "ft_weight").trim();
        m.allergy = param(r, "ft_known_allergy").trim();
        m.phone = param(r, "ft_phone_number").trim();
        m.specialization = param(r, "ft_specialization").trim();
        return ok(new JSONObject().put("fm_ft_user_id", m.id), update
                ? "The family member's details have been modified successfully."
                : "The family member's details have been added successfully.");
    }

    private JSONObject removeMember(Req r) throws JSONException {
        User user = auth(r);
        Member m = member(user, need(r, "ft_userId"));
        if (m.id == user.self) {
            throw fail("invalid_request", "You cannot remove yourself from your family tree.");
        }
        members.remove(m.id);
        for (Issue issue : issues.values()) {
            issue.ft = issue.ft == m.id ? user.self : issue.ft;   // their records stay, under "Me"
        }
        return ok(null, "The family member's details have been deleted.");
    }

    /** A photo for a member; without ft_user_id it waits for the member the same form adds next. */
    private JSONObject memberPhoto(Req r) throws JSONException {
        User user = auth(r);
        JSONArray data = r.body == null ? null : r.body.optJSONArray("documentData");
        if (data == null || data.length() == 0) {
            throw fail("invalid_request", "documentData is required.");
        }
        Doc photo = image(data.getJSONObject(0));
        photo.id = nextDoc++;
        photo.owner = user.id;
        docs.put(photo.id, photo);
        if (param(r, "ft_user_id").trim().isEmpty()) {
            pendingPhoto.put(user.id, photo.id);
        } else {
            member(user, param(r, "ft_user_id")).photo = photo.id;
        }
        return ok(new JSONObject().put("url", documentUrl(photo)), "The photo has been saved.");
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Sharing

    private JSONObject familyAndDoctors(Req r) throws JSONException {
        User user = auth(r);
        JSONArray result = new JSONArray();
        for (Member m : members.values()) {
            if (m.owner == user.id && m.id != user.self) {
                User account = m.email.isEmpty() ? null : byEmail(m.email);
                result.put(new JSONObject().put("ft_user_id", m.id).put("ft_first_name", m.first).put("ft_email_id", m.email)
                        .put("user_id", account == null ? 0 : account.id).put("fm_id", m.fmId)
                        .put("fm_name", relation(m.fmId) == null ? "" : relation(m.fmId).getString("fm_name"))
                        .put("url", photoUrl(m)));
            }
        }
        return ok(result, "");
    }

    private JSONObject share(Req r) throws JSONException {
        User user = auth(r);
        Sharing s = new Sharing();
        s.title = need(r, "Tittle").trim();
        s.start = date(r, "startdate");
        s.end = date(r, "enddate");
        s.email = need(r, "Email").trim();
        if (!s.email.contains("@") || s.email.equalsIgnoreCase(user.email)) {
            throw fail("invalid_request", "Please give the email-id of the person to share with.");
        }
        if (s.end.before(s.start)) {
            throw fail("invalid_request", "The end of the share must come after its start.");
        }
        for (String id : list(need(r, "Docid"))) {
            Doc doc = docs.get(num(id));
            if (doc == null || doc.owner != user.id || doc.issue == 0) {
                throw fail("not_found", "Document " + id + " no longer exists.");
            }
            s.docs.add(doc.id);
        }
        Member known = null;
        for (Member m : members.values()) {
            known = m.owner == user.id && m.id != user.self && m.email.equalsIgnoreCase(s.email) ? m : known;
        }
        s.type = known == null ? "O" : "7".equals(known.fmId) ? "D" : "F";
        s.first = param(r, "FirstName").trim();
        s.first = !s.first.isEmpty() && !s.first.equals("null") ? s.first : known != null ? known.first : "null";
        s.id = nextSharing++;
        s.owner = user.id;
        User to = byEmail(s.email);
        String text = user.first + " " + user.last + " has shared \"" + s.title + "\" (" + s.docs.size()
                + " documents) with you, from " + iso(s.start) + " to " + iso(s.end) + ".\n";
        if (to == null || "G".equals(to.type)) {   // not registered: a guest login for this share
            to = to == null ? newUser(s.email) : to;
            to.type = "G";
            to.first = s.first.equals("null") ? s.email.substring(0, s.email.indexOf('@')) : s.first;
            members.get(to.self).first = to.first;
            to.guestOf = user.id;
            to.guestShare = s.id;
            to.password = newPassword();
            text += "Log in as a guest to see it.\nEmail: " + to.email + "\nPassword: " + to.password + "\n";
        } else {
            text += "Log in to see it under \"Shared with you\".\n";
        }
        s.recipient = to.id;
        sharings.put(s.id, s);
        mail(s.email, user.first + " shared \"" + s.title + "\" with you", "Hello " + to.first + ",\n" + text);
        return ok(new JSONObject().put("sharing_id", s.id), "Documents shared successfully.");
    }

    private JSONObject sharedWithYou(Req r) throws JSONException {
        User user = auth(r);
        JSONArray rows = new JSONArray();
        for (Sharing s : sharings.values()) {
            if (s.recipient == user.id) {
                rows(rows, s, true);
            }
        }
        return ok(rows, "");
    }

    private JSONObject guestShare(Req r) throws JSONException {
        User user = auth(r);
        JSONArray rows = new JSONArray();
        for (String id : list(need(r, "sharingid"))) {
            Sharing s = sharings.get(num(id));
            if (s == null || (s.recipient != user.id && s.owner != user.id)) {
                throw fail("not_found", "This share is no longer available.");
            }
            rows(rows, s, s.recipient == user.id);
        }
        return ok(rows, "");
    }

    private JSONObject youHaveShared(Req r) throws JSONException {
        User user = auth(r);
        JSONArray rows = new JSONArray();
        for (Sharing s : sharings.values()) {
            if (s.owner == user.id) {
                rows(rows, s, false);
            }
        }
        return ok(rows, "");
    }

    /** One row per document of the share, as the share lists read them; the recipient sees who shared it. */
    private void rows(JSONArray rows, Sharing s, boolean toRecipient) throws JSONException {
        String status = s.revoked ? "2" : s.end.before(new Date()) ? "0" : "1";
        for (int doc : s.docs) {
            rows.put(new JSONObject().put("sharing_id", s.id).put("sharing_title", s.title).put("doc_id", doc)
                    .put("sharing_first_name", toRecipient ? users.get(s.owner).first : s.first)
                    .put("sharing_start_date_time", iso(s.start)).put("sharing_end_date_time", iso(s.end))
                    .put("opened_status", s.opened ? "Y" : "N").put("sharing_status", status).put("sharing_type", s.type)
                    .put("user_id_from", s.owner).put("created_date", iso(s.created)));
        }
        s.opened |= toRecipient;
    }

    private JSONObject changeSharing(Req r, String change) throws JSONException {
        User user = auth(r);
        Sharing s = sharings.get(num(need(r, "shareid")));
        if (s == null || (s.owner != user.id && !(change.equals("ShareDelete") && s.recipient == user.id))) {
            throw fail("not_found", "This share is no longer available.");
        }
        if (change.equals("ShareDelete")) {
            sharings.remove(s.id);
            return ok(null, "Deleted successfully");
        }
        if (change.equals("SharingRevoke")) {
            s.revoked = true;
            return ok(null, "You've revoked the " + s.title + " share permission.");
        }
        Date start = date(r, "statrdate"), end = date(r, "enddate");
        if (end.before(start)) {
            throw fail("invalid_request", "The end of the share must come after its start.");
        }
        s.start = start;
        s.end = end;
        s.revoked = false;
        return ok(null, "You've reshared the " + s.title + " successfully.");
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Support

    private JSONObject contact(Req r) throws JSONException {
        JSONObject query = new JSONObject().put("name", need(r, "name").trim()).put("email", need(r, "email").trim())
                .put("message", need(r, "message").trim()).put("company", param(r, "company").trim())
                .put("phoneno", param(r, "phoneno").trim()).put("ipaddress", param(r, "ipaddress"));
        contacts.add(query);
        mail("support@records.example", "Support query " + contacts.size() + " from " + query.getString("name"),
                query.toString(2) + "\n");
        return ok(new JSONObject().put("contact_id", contacts.size()), "We have received your query.");
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Helpers

    private static JSONObject ok(Object result, String message) throws JSONException {
        JSONObject json = new JSONObject().put("Status", "Success").put("Message", message);
        return result == null ? json : json.put("Result", result);
    }

    private static Reply fail(String code, String message) {
        try {
            return new Reply(new JSONObject().put("Status", "Failure").put("Message", message).put("error_code", code)
                    .put("error_message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user of the request's Token; a wrong token, or a user id in the request that is not its user, is refused. */
    private User auth(Req r) {
        Integer id = tokens.get(param(r, "Token"));
        String claimed = !param(r, "user_id").isEmpty() ? param(r, "user_id") : param(r, "userid");
        if (id == null || (!claimed.trim().isEmpty() && !claimed.trim().equals(String.valueOf(id)))) {
            throw fail("user_not_authenticated", "Your session has expired. Please log in again.");
        }
        return users.get(id);
    }

    private static String param(Req r, String name) {
        String value = r.p.get(name);
        return value == null ? "" : value;
    }

    private static String need(Req r, String name) {
        if (param(r, name).trim().isEmpty()) {
            throw fail("invalid_request", name + " is required.");
        }
        return param(r, name);
    }

    private static int num(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw fail("invalid_request", "\"" + text + "\" is not a number.");
        }
    }

    private static List<String> list(String commaSeparated) {
        List<String> items = new ArrayList<>();
        for (String item : commaSeparated.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    private static Date date(Req r, String name) {
        String text = need(r, name).trim();
        for (String format : DATE_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format);
            parser.setLenient(false);
            ParsePosition at = new ParsePosition(0);
            Date date = parser.parse(text, at);
            if (date != null && at.getIndex() == text.length()) {
                return date;
            }
        }
        throw fail("invalid_request", name + " \"" + text + "\" is not a date.");
    }

    private static String iso(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }

    private User byEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private Member member(User user, String id) {
        Member m = members.get(num(id));
        if (m == null || m.owner != user.id) {
            throw fail("not_found", "This family member no longer exists.");
        }
        return m;
    }

    private int count(User user, String fmId) {
        int n = 0;
        for (Member m : members.values()) {
            n += m.owner == user.id && fmId.equals(m.fmId) ? 1 : 0;
        }
        return n;
    }

    private JSONObject relation(String fmId) throws JSONException {
        JSONArray kinds = master.getJSONArray("Relations");
        for (int i = 0; i < kinds.length(); i++) {
            if (kinds.getJSONObject(i).getString("fm_id").equals(fmId)) {
                return kinds.getJSONObject(i);
            }
        }
        return null;
    }

    private String categoryName(int cat) throws JSONException {
        JSONArray categories = master.getJSONArray("Categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getInt("cat_id") == cat) {
                return categories.getJSONObject(i).getString("cat_name");
            }
        }
        return "";
    }

    private boolean shared(int doc) {
        for (Sharing s : sharings.values()) {
            if (!s.revoked && !s.end.before(new Date()) && s.docs.contains(doc)) {
                return true;
            }
        }
        return false;
    }

    private String documentUrl(Doc doc) {
        return baseUrl() + "FileData/GetDocument?Docid=" + doc.id + "&Userid=" + doc.owner;
    }

    /** The member's photo URL, or JSON null (which getString reads as "null") when there is none. */
    private Object photoUrl(Member m) {
        return m == null || !docs.containsKey(m.photo) ? JSONObject.NULL : documentUrl(docs.get(m.photo));
    }

    private String newPassword() {
        String letters = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            password.append(letters.charAt(random.nextInt(letters.length())));
        }
        return password.toString();
    }

    private void mail(String to, String subject, String body) {
        outbox.add("To: " + to + "\nSubject: " + subject + "\n\n" + body);
    }

    /** master.json beside this source: found from the working directory or from where the class was loaded. */
    private static File masterFile() {
        String rel = "stubs/server/com/prinonex/healthmemo/server/master.json";
        List<File> starts = new ArrayList<>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            starts.add(new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception e) {
            // only the working directory then
        }
        for (File start : starts) {
            for (File dir = start; dir != null; dir = dir.getParentFile()) {
                if (new File(dir, rel).isFile()) {
                    return new File(dir, rel);
                }
            }
        }
        throw new IllegalStateException("master.json not found (" + rel + ")");
    }
}
