/*
 * Small working replacement for the merchant backend, which can't be had here. It serves the
 * calls the app makes (POST <base><endpoint> with a JSON object, and the QR code GETs), on the
 * loopback https address that the ewash.server setting names, over TLS with the key of the
 * javax.net.ssl.keyStore setting. Its state comes from seed.json beside
 * this file and is changed by the calls that change things; every answer is computed from that
 * state and the request. userid, userpwd, newpwd and cardpwd arrive DES-encrypted with the app's
 * key words, and are decrypted here with the same key words. Answers are URL-encoded JSON, as the
 * app URL-decodes them. Verification codes are "sent" by keeping them and writing them to the log.
 */
package com.prironia.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

public final class Backend implements HttpHandler {
    static final int PAGE_SIZE = 5;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] DRAWAL_STATUS = {"付款中", "提现成功", "提现拒绝"};
    private static Backend running;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final String base;
    private final String path;
    private final Map<String, String> sentCodes = new HashMap<>();
    private State state;

    private Backend(String base) {
        this.base = base;
        this.path = URI.create(base).getPath();
    }

    /** Starts the replacement at the given base address once, with the seed state. */
    public static synchronized Backend start(String baseUrl) throws Exception {
        if (running == null) {
            URI uri = URI.create(baseUrl);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            running = new Backend(baseUrl);
            running.reset();
            server.createContext(uri.getPath(), running);
            server.start();
            System.out.println("[backend] listening at " + baseUrl);
        }
        return running;
    }

    /** Puts the seed state back. */
    public synchronized void reset() {
        try (Reader in = new InputStreamReader(Backend.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            state = gson.fromJson(in, State.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Trade trade : state.trades) {
            trade.time = seedTime(trade.daysAgo, trade.at);
        }
        for (Withdrawal withdrawal : state.withdrawals) {
            withdrawal.time = seedTime(withdrawal.daysAgo, withdrawal.at);
        }
        sentCodes.clear();
    }

    /** The seed's day and time of day, brought back to now where that is still to come today. */
    private static LocalDateTime seedTime(int daysAgo, String at) {
        LocalDateTime time = LocalDate.now().minusDays(daysAgo).atTime(LocalTime.parse(at));
        return time.isAfter(LocalDateTime.now()) ? LocalDateTime.now() : time;
    }

    /** The last verification code "sent" to this mobile or phone, or null. */
    public synchronized String sentCode(String recipient) {
        return sentCodes.get(recipient);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(path.length());
        byte[] body;
        String type = "application/json;charset=utf-8";
        int status = 200;
        try {
            Object answer;
            if ("GET".equals(exchange.getRequestMethod())) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                User terminal = terminal(query.get("mid"), query.get("tid"));
                if (terminal == null) {
                    answer = result("-1", "终端不存在");
                } else if ("qrcode".equals(endpoint)) {
                    Map<String, Object> address = result("0", "");
                    address.put("data", base + "qrcode.png?" + terminalQuery(terminal));
                    answer = address;
                } else if ("qrcode.png".equals(endpoint)) {
                    answer = qrImage(base + "pay?" + terminalQuery(terminal));
                    type = "image/png";
                } else {
                    answer = null;
                }
            } else {
                JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                answer = answer(endpoint, request);
            }
            if (answer == null) {
                status = 404;
                body = new byte[0];
            } else if (answer instanceof byte[]) {
                body = (byte[]) answer;
            } else {
                String json = gson.toJson(answer);
                System.out.println("[backend] " + endpoint + " -> " + json);
                body = URLEncoder.encode(json, "utf-8").getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Object answer(String endpoint, JsonObject request) {
        User user = find(state.users, u -> u.userid.equals(decrypt(text(request, "userid"), "phone"))
                && u.password.equals(decrypt(text(request, "userpwd"), "user")));
        if (user == null) {
            return result("-1", "用户名或密码有误");
        }
        Merchant merchant = find(state.merchants, m -> m.mid.equals(user.mid));
        switch (endpoint) {
            case "login": {
                Map<String, Object> answer = result("0", "登录成功");
                answer.put("mid", user.mid);
                answer.put("tid", user.tid);
                answer.put("flag", user.flag);
                answer.put("username", user.username);
                answer.put("limits", user.limits);
                answer.put("settlecycle", user.settlecycle);
                answer.put("address", user.address);
                return answer;
            }
            case "updatepwd":
                user.password = decrypt(text(request, "newpwd"), "newpwd");
                return result("0", "密码修改成功");
            case "querydata":
                return queryData(user, merchant);
            case "querytotal":
                return queryTotal(user, merchant, "2".equals(text(request, "type")), page(request));
            case "querytxn":
                return queryTxn(user, text(request, "storeid"), page(request));
            case "querydrawal":
                return queryDrawal(user, text(request, "status"), page(request));
            case "queryzh":
                return queryZh(merchant, request);
            case "apply":
                return apply(merchant, request);
            case "querypa":
                return request.has("exchangecode") && request.has("service")
                        ? redeemExchangeCode(user, text(request, "exchangecode"))
                        : list("1", "data", state.paServices);
            case "getvalidatecode":
                return sendPingAnCode(request);
            case "exchangefw":
                return exchangePingAn(user, text(request, "validatecode"));
            case "validatedhm":
                return validateExchangeCode(user, text(request, "exchangecode"));
            case "querygsc":
                return queryGuoShouCard(text(request, "cardno"), decrypt(text(request, "cardpwd"), "cardpwd"));
            case "exchangegsc":
                return exchangeGuoShou(user, text(request, "cardid"), request.getAsJsonArray("service"));
            case "queryrb":
                return list("1", "service", state.rbServices);
            case "getrbcode":
                return sendRenBaoCode(text(request, "cardno"), text(request, "pid"));
            case "exchangerb":
                return exchangeRenBao(user, text(request, "validatecode"), text(request, "pid"));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- 我的

    private Map<String, Object> queryData(User user, Merchant merchant) {
        List<Trade> trades = tradesOf(user);
        List<Withdrawal> withdrawals = paidOut(user);
        Predicate<LocalDateTime> today = t -> t.toLocalDate().equals(LocalDate.now());
        Predicate<LocalDateTime> thisMonth = t -> YearMonth.from(t).equals(YearMonth.now());
        Map<String, Object> answer = result("0", "");
        answer.put("balance", money(merchant.available));
        answer.put("txncount", String.valueOf(trades.stream().filter(t -> today.test(t.time)).count()));
        answer.put("totaltxn", String.valueOf(trades.stream().filter(t -> thisMonth.test(t.time)).count()));
        answer.put("income", money(trades.stream().filter(t -> today.test(t.time)).mapToDouble(t -> t.point).sum()));
        answer.put("totalincome", money(trades.stream().filter(t -> thisMonth.test(t.time)).mapToDouble(t -> t.point).sum()));
        answer.put("drawal", money(withdrawals.stream().filter(w -> today.test(w.time)).mapToDouble(w -> w.amount).sum()));
        answer.put("totaldrawal", money(withdrawals.stream().filter(w -> thisMonth.test(w.time)).mapToDouble(w -> w.amount).sum()));
        return answer;
    }

    private Map<String, Object> queryTotal(User user, Merchant merchant, boolean byMonth, int page) {
        Function<LocalDateTime, String> period = t -> byMonth ? YearMonth.from(t).toString() : t.toLocalDate().toString();
        List<Trade> trades = tradesOf(user);
        List<Withdrawal> withdrawals = paidOut(user);
        TreeSet<String> periods = new TreeSet<>(Comparator.reverseOrder());
        trades.forEach(t -> periods.add(period.apply(t.time)));
        withdrawals.forEach(w -> periods.add(period.apply(w.time)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String key : page(new ArrayList<>(periods), page)) {
            List<Trade> in = trades.stream().filter(t -> period.apply(t.time).equals(key)).collect(Collectors.toList());
            List<Withdrawal> out = withdrawals.stream().filter(w -> period.apply(w.time).equals(key)).collect(Collectors.toList());
            // the balance at the end of the period: today's balance less later income, plus later withdrawals
            double later = trades.stream().filter(t -> period.apply(t.time).compareTo(key) > 0).mapToDouble(t -> t.point).sum()
                    - withdrawals.stream().filter(w -> period.apply(w.time).compareTo(key) > 0).mapToDouble(w -> w.amount).sum();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("txndate", key);
            row.put("txncount", String.valueOf(in.size()));
            row.put("income", money(in.stream().mapToDouble(t -> t.point).sum()));
            row.put("drawalcount", String.valueOf(out.size()));
            row.put("drawal", money(out.stream().mapToDouble(w -> w.amount).sum()));
            row.put("balance", money(merchant.available - later));
            rows.add(row);
        }
        return list("0", "data", rows);
    }

    private Map<String, Object> queryTxn(User user, String storeid, int page) {
        List<Map<String, String>> stores = storesOf(user);
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Trade> chosen = tradesOf(user).stream()
                .filter(t -> storeid == null || storeid.isEmpty() || storeid.equals(t.storeid))
                .collect(Collectors.toList());
        for (Trade trade : page(chosen, page)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("txntime", TIME.format(trade.time));
            row.put("mobile", trade.mobile);
            row.put("txnpro", trade.txnpro);
            row.put("point", money(trade.point));
            rows.add(row);
        }
        Map<String, Object> answer = list("0", "txndetail", rows);
        answer.put("store", stores);
        return answer;
    }

    private Map<String, Object> queryDrawal(User user, String status, int page) {
        List<Withdrawal> withdrawals = state.withdrawals.stream()
                .filter(w -> w.mid.equals(user.mid) && "1".equals(user.flag) && w.status.equals(status))
                .sorted(Comparator.comparing((Withdrawal w) -> w.time).reversed())
                .collect(Collectors.toList());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Withdrawal withdrawal : page(withdrawals, page)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("txndate", TIME.format(withdrawal.time));
            row.put("drawal", money(withdrawal.amount));
            row.put("status", DRAWAL_STATUS[Integer.parseInt(withdrawal.status)]);
            rows.add(row);
        }
        return list("0", "data", rows);
    }

    private Map<String, Object> queryZh(Merchant merchant, JsonObject request) {
        String provincecode = text(request, "provincecode");
        String payeebankid = text(request, "payeebankid");
        String citycode = text(request, "citycode");
        switch (text(request, "querytype")) {
            case "0": {
                Map<String, Object> answer = result("0", "");
                answer.put("available", money(merchant.available));
                answer.put("limits", merchant.limits);
                answer.put("account", merchant.account);
                answer.put("accountname", merchant.accountname);
                answer.put("allowmodify", merchant.allowmodify);
                answer.put("data", merchant.bank);
                return answer;
            }
            case "1":
                return list("0", "data", state.banks);
            case "2":
                return list("0", "data", state.provinces);
            case "3":
                return list("0", "data", filter(state.cities, c -> c.get("provincecode").equals(provincecode)));
            case "4": {
                Map<String, Object> answer = result("0", "");
                answer.put("bankid", payeebankid);
                answer.put("data", filter(state.branches,
                        b -> b.get("payeebankid").equals(payeebankid) && b.get("citycode").equals(citycode)));
                return answer;
            }
            default:
                return result("-1", "查询类型有误");
        }
    }

    private Map<String, Object> apply(Merchant merchant, JsonObject request) {
        double amount;
        try {
            amount = Double.parseDouble(text(request, "amt"));
        } catch (RuntimeException e) {
            return result("-1", "提现金额有误");
        }
        String[] limits = merchant.limits.split("-");
        if (amount <= 0) {
            return result("-1", "提现金额有误");
        } else if (amount < Double.parseDouble(limits[0])) {
            return result("-1", "提现金额不能低于最低限额");
        } else if (amount > Double.parseDouble(limits[1])) {
            return result("-1", "提现金额超出限额");
        } else if (amount > merchant.available) {
            return result("-1", "余额不足");
        } else if (!request.has("bank") || !request.get("bank").isJsonObject()
                || text(request.getAsJsonObject("bank"), "bankcode") == null) {
            return result("-1", "请选择开户支行");
        }
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.mid = merchant.mid;
        withdrawal.time = LocalDateTime.now();
        withdrawal.amount = amount;
        withdrawal.status = "0";
        withdrawal.account = text(request, "account");
        withdrawal.accountname = text(request, "accountname");
        withdrawal.bank = request.get("bank");
        state.withdrawals.add(withdrawal);
        merchant.available -= amount;
        return result("0", "提现申请已提交");
    }

    // ---------------------------------------------------------------- 收款: 平安

    private Map<String, Object> sendPingAnCode(JsonObject request) {
        String mobile = text(request, "mobile");
        PaCustomer customer = find(state.paCustomers, c -> c.mobile.equals(mobile));
        if (customer == null) {
            return result("-1", "该手机号未开通平安积分服务");
        }
        JsonArray orderinfo = request.getAsJsonArray("orderinfo");
        if (orderinfo == null || orderinfo.size() == 0) {
            return result("-1", "请选择服务");
        }
        int total = 0;
        for (JsonElement item : orderinfo) {
            String pid = text(item.getAsJsonObject(), "pid");
            PaService service = find(state.paServices, s -> s.pid.equals(pid));
            if (service == null) {
                return result("-1", "服务不存在");
            }
            total += service.point * Integer.parseInt(text(item.getAsJsonObject(), "times"));
        }
        if (!String.valueOf(total).equals(text(request, "vatanges"))) {
            return result("-1", "兑换积分有误");
        } else if (customer.points < total) {
            return result("-1", "积分不足");
        }
        PaOrder order = new PaOrder();
        order.code = send(mobile);
        order.mobile = mobile;
        order.orderinfo = orderinfo;
        order.vatanges = total;
        state.paOrders.add(order);
        return result("0", "验证码已发送至" + mobile);
    }

    private Map<String, Object> exchangePingAn(User user, String validatecode) {
        PaOrder order = find(state.paOrders, o -> o.code.equals(validatecode));
        if (order == null) {
            return new LinkedHashMap<>(Map.of("code", "-1"));
        }
        state.paOrders.remove(order);
        find(state.paCustomers, c -> c.mobile.equals(order.mobile)).points -= order.vatanges;
        List<Map<String, String>> services = new ArrayList<>();
        for (JsonElement item : order.orderinfo) {
            String pid = text(item.getAsJsonObject(), "pid");
            services.add(Map.of("pname", find(state.paServices, s -> s.pid.equals(pid)).pname));
        }
        record(user, order.mobile, names(services), order.vatanges);
        Map<String, Object> answer = exchanged(user, "mobile", order.mobile);
        answer.put("orderinfo", services);
        return answer;
    }

    private Map<String, Object> validateExchangeCode(User user, String exchangecode) {
        ExchangeCode code = unusedCode(exchangecode);
        if (code == null) {
            return result("-1", "兑换码无效或已使用");
        }
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("pid", code.pid);
        service.put("pname", find(state.paServices, s -> s.pid.equals(code.pid)).pname);
        service.put("storeid", user.storeid);
        service.put("storename", storeName(user));
        service.put("userphone", code.userphone);
        Map<String, Object> answer = result("0", "");
        answer.put("service", service);
        return answer;
    }

    private Map<String, Object> redeemExchangeCode(User user, String exchangecode) {
        ExchangeCode code = unusedCode(exchangecode);
        if (code == null) {
            return result("-1", "兑换码无效或已使用");
        }
        code.used = true;
        PaService service = find(state.paServices, s -> s.pid.equals(code.pid));
        record(user, code.userphone, service.pname, service.point);
        return result("0", "兑换成功");
    }

    private ExchangeCode unusedCode(String exchangecode) {
        return find(state.exchangeCodes, c -> c.code.equals(exchangecode) && !c.used);
    }

    // ---------------------------------------------------------------- 收款: 国寿, 人保

    private Map<String, Object> queryGuoShouCard(String cardno, String cardpwd) {
        GsCard card = find(state.gsCards, c -> c.cardno.equals(cardno) && c.cardpwd.equals(cardpwd));
        if (card == null) {
            return result("-1", "卡号或密码错误");
        }
        Map<String, Object> answer = result("0", "");
        answer.put("mobile", card.mobile);
        answer.put("cardid", card.cardid);
        answer.put("service", card.service);
        return answer;
    }

    private Map<String, Object> exchangeGuoShou(User user, String cardid, JsonArray chosen) {
        GsCard card = find(state.gsCards, c -> c.cardid.equals(cardid));
        Map<GsService, Integer> uses = new LinkedHashMap<>();
        for (JsonElement item : chosen == null ? new JsonArray() : chosen) {
            String pid = text(item.getAsJsonObject(), "pid");
            GsService service = card == null ? null : find(card.service, s -> s.pid.equals(pid));
            int times = Integer.parseInt(text(item.getAsJsonObject(), "times"));
            if (service == null || times < 1 || times > service.times) {
                return list("-1", "service", new ArrayList<>(), "服务剩余次数不足");
            }
            uses.put(service, times);
        }
        if (uses.isEmpty()) {
            return list("-1", "service", new ArrayList<>(), "请选择服务");
        }
        List<Map<String, String>> services = new ArrayList<>();
        uses.forEach((service, times) -> {
            service.times -= times;
            services.add(Map.of("pname", service.pname));
        });
        record(user, card.mobile, names(services), 0);
        Map<String, Object> answer = exchanged(user, "userphone", card.mobile);
        answer.put("service", services);
        return answer;
    }

    private Map<String, Object> sendRenBaoCode(String cardno, String pid) {
        RbCard card = find(state.rbCards, c -> c.cardno.equals(cardno));
        if (card == null) {
            return result("-1", "卡号不存在");
        } else if (find(state.rbServices, s -> s.get("pid").equals(pid)) == null) {
            return result("-1", "服务不存在");
        }
        RbPending pending = new RbPending();
        pending.code = send(card.phone);
        pending.cardno = cardno;
        pending.pid = pid;
        state.rbPending.add(pending);
        return result("0", "验证码已发送");
    }

    private Map<String, Object> exchangeRenBao(User user, String validatecode, String pid) {
        RbPending pending = find(state.rbPending, p -> p.code.equals(validatecode) && p.pid.equals(pid));
        if (pending == null) {
            return result("-1", "验证码错误");
        }
        state.rbPending.remove(pending);
        String pname = find(state.rbServices, s -> s.get("pid").equals(pid)).get("pname");
        record(user, find(state.rbCards, c -> c.cardno.equals(pending.cardno)).phone, pname, 0);
        Map<String, Object> answer = exchanged(user, "cardno", pending.cardno);
        answer.put("pname", pname);
        return answer;
    }

    // ---------------------------------------------------------------- helpers

    private byte[] qrImage(String link) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240), "PNG", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized User terminal(String mid, String tid) {
        return find(state.users, u -> u.mid.equals(mid) && u.tid.equals(tid));
    }

    private static String terminalQuery(User terminal) {
        return "mid=" + terminal.mid + "&tid=" + terminal.tid;
    }

    private String send(String recipient) {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(recipient, code);
        System.out.println("[backend] 验证码 " + code + " 已发送至 " + recipient);
        return code;
    }

    private void record(User user, String mobile, String txnpro, double point) {
        Trade trade = new Trade();
        trade.time = LocalDateTime.now();
        trade.storeid = user.storeid;
        trade.mobile = mobile;
        trade.txnpro = txnpro;
        trade.point = point;
        state.trades.add(trade);
        find(state.merchants, m -> m.mid.equals(user.mid)).available += point;
    }

    private Map<String, Object> exchanged(User user, String key, String value) {
        Map<String, Object> answer = result("0", "兑换成功");
        answer.put(key, value);
        answer.put("storename", storeName(user));
        return answer;
    }

    private List<Map<String, String>> storesOf(User user) {
        return filter(state.stores, s -> "1".equals(user.flag) ? s.get("mid").equals(user.mid) : s.get("storeid").equals(user.storeid));
    }

    private String storeName(User user) {
        return find(state.stores, s -> s.get("storeid").equals(user.storeid)).get("storename");
    }

    /** The user's trades, newest first: all the merchant's stores for a merchant, its own store for a store user. */
    private List<Trade> tradesOf(User user) {
        List<String> stores = storesOf(user).stream().map(s -> s.get("storeid")).collect(Collectors.toList());
        return state.trades.stream().filter(t -> stores.contains(t.storeid))
                .sorted(Comparator.comparing((Trade t) -> t.time).reversed()).collect(Collectors.toList());
    }

    /** The merchant's withdrawals that were not refused; a store user has none. */
    private List<Withdrawal> paidOut(User user) {
        return state.withdrawals.stream().filter(w -> "1".equals(user.flag) && w.mid.equals(user.mid) && !"2".equals(w.status))
                .collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        return all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
    }

    private static int page(JsonObject request) {
        try {
            return Math.max(1, Integer.parseInt(text(request, "page")));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    private static String names(List<Map<String, String>> services) {
        return services.stream().map(s -> s.get("pname")).collect(Collectors.joining("、"));
    }

    private static Map<String, Object> result(String code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    /** An answer with a list under the given key; an empty list is left out, as a page past the end has no data. */
    private static Map<String, Object> list(String code, String key, List<?> items) {
        Map<String, Object> answer = result(code, "查询成功");
        if (!items.isEmpty()) {
            answer.put(key, items);
        }
        return answer;
    }

    private static Map<String, Object> list(String code, String key, List<?> items, String message) {
        Map<String, Object> answer = result(code, message);
        answer.put(key, items);
        return answer;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static <T> T find(List<T> items, Predicate<T> test) {
        return items.stream().filter(test).findFirst().orElse(null);
    }

    private static <T> List<T> filter(List<T> items, Predicate<T> test) {
        return items.stream().filter(test).collect(Collectors.toList());
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /** Reverses RequestParams' DES encryption: key from the key word's first 8 bytes, hex cipher text. */
    private static String decrypt(String hex, String keyWord) {
        if (hex == null) {
            return null;
        }
        try {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(keyWord.getBytes(StandardCharsets.UTF_8), 8), "DES"));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- state, as seed.json holds it

    static class State {
        List<User> users;
        List<Merchant> merchants;
        List<Map<String, String>> stores;
        List<Trade> trades;
        List<Withdrawal> withdrawals;
        List<Map<String, String>> banks;
        List<Map<String, String>> provinces;
        List<Map<String, String>> cities;
        List<Map<String, String>> branches;
        List<PaService> paServices;
        List<PaCustomer> paCustomers;
        List<ExchangeCode> exchangeCodes;
        List<GsCard> gsCards;
        List<Map<String, String>> rbServices;
        List<RbCard> rbCards;
        List<PaOrder> paOrders = new ArrayList<>();
        List<RbPending> rbPending = new ArrayList<>();
    }

    static class User {
        String userid, password, flag, mid, tid, storeid, username, limits, settlecycle, address;
    }

    static class Merchant {
        String mid, limits, account, accountname, allowmodify;
        double available;
        Map<String, String> bank;
    }

    static class Trade {
        int daysAgo;
        String at, storeid, mobile, txnpro;
        double point;
        transient LocalDateTime time;
    }

    static class Withdrawal {
        String mid, status, at, account, accountname;
        int daysAgo;
        double amount;
        JsonElement bank;
        transient LocalDateTime time;
    }

    static class PaService {
        String pid, pname;
        int point;
    }

    static class PaCustomer {
        String mobile;
        int points;
    }

    static class ExchangeCode {
        String code, pid, userphone;
        boolean used;
    }

    static class PaOrder {
        String code, mobile;
        JsonArray orderinfo;
        int vatanges;
    }

    static class GsCard {
        String cardno, cardpwd, cardid, mobile;
        List<GsService> service;
    }

    static class GsService {
        String pid, pname;
        int times;
    }

    static class RbCard {
        String cardno, phone;
    }

    static class RbPending {
        String code, cardno, pid;
    }
}
