/*
 * Part of the stand-in for the app's backend server (see StandInServer): the answer to each path
 * the app calls, working on the in-memory state. Response fields are the ones the app's callers read.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Backend {
    private static final List<String> OPEN = Arrays.asList("0", "1", "2", "3", "4");
    private final StandInServer server;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();

    Backend(StandInServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** The answer for one request, or null when the path is not one of the app's. */
    JsonObject handle(StandInServer.Req r) {
        switch (r.path) {
            case "/driverapp/applogin": return login(r);
            case "/appRegister/sendValidateCode": return sendCode(r.p("phone"), "register");
            case "/driverapp/sendRetrieveMessage": return sendCode(r.p("phone"), "retrieve");
            case "/appRegister/register": return register(r);
            case "/appRegister/uploadregister": return uploadRegister(r);
            case "/driverapp/retrieveAccountPassword": return retrievePassword(r);
            case "/appRegister/getAllSysTrailerType": {
                JsonObject o = ok("成功");
                o.add("pTrailerTypeList", arr("trailerTypes"));
                return o;
            }
            case "/driverapp/queryAppVersion": {
                JsonObject o = ok("成功");
                for (Map.Entry<String, JsonElement> e : obj("appVersion").entrySet()) o.add(e.getKey(), e.getValue());
                return o;
            }
            case "/driverapp/appLogOut": {
                JsonObject d = find("drivers", "userId", r.p("userId"));
                if (d == null) return fail("用户未登录");
                d.addProperty("loggedIn", "0");
                return ok("退出成功");
            }
            case "/driverapp/selectedCarNo": {
                JsonObject car = find("cars", "car_id", r.p("carId"));
                JsonObject d = find("drivers", "userId", r.p("userId"));
                if (car == null || d == null || !s(car, "userId").equals(s(d, "userId"))) return fail("绑定失败");
                d.addProperty("carId", s(car, "car_id"));
                return ok("绑定成功");
            }
            case "/driverapp/apptaskdata": return taskList(r.p("carId"), true, r.p("page_index"), r.p("page_size"));
            case "/driverapp/appendtasklist": return taskList(r.p("carId"), false, r.p("page_index"), r.p("page_size"));
            case "/driverapp/apptaskcount": {
                JsonObject d = find("drivers", "userId", r.p("userId"));
                if (d == null) return fail("用户不存在");
                JsonObject o = ok("成功");
                o.addProperty("data", String.valueOf(tasksOf(s(d, "carId"), true).size()));
                return o;
            }
            case "/driverapp/taskinfo": {
                JsonObject t = find("tasks", "taskNumber", r.p("taskNumber"));
                if (t == null) return fail("任务不存在");
                JsonObject o = ok("成功");
                o.add("data", t);
                return o;
            }
            case "/driverapp/uploadCustomeLinkTime": {
                if (find("tasks", "id", r.p("taskId")) == null) return fail("任务不存在");
                arr("callRecords").add(record(r, "taskId", "userId", "facId", "callDate"));
                return ok("成功");
            }
            case "/driverapp/appwork": return work(r.p("task_id"), r.p("action"), r.p("reason"), r.p("remark"), null);
            case "/driverapp/cancelCase": return work(r.p("taskId"), r.p("action"), r.p("reason"), r.p("remark"), r.p("km"));
            case "/driverapp/updateTaskPlateNumber": return editTask(r.p("taskid"), "plate_number", r.p("plate_number"), "车牌号");
            case "/driverapp/updateTaskFrameNumber": return editTask(r.p("taskid"), "frameNumber", r.p("frameNumber"), "车架号");
            case "/driverapp/getCustomerPhotoTypeByCustomerIdAndPhotoTypeAndServiceItems": return photoTypes(r);
            case "/driverapp/getCasePhotoList": return casePhotos(r);
            case "/driverapp/uploadCasePhoto": return uploadPhoto(r);
            case "/workorder/getElectroicWorkOrder": {
                JsonObject t = find("tasks", "caseId", r.p("caseId"));
                if (t == null) return fail("工单不存在");
                JsonObject o = ok("成功");
                o.add("data", workOrder(r, t));
                return o;
            }
            case "/workorder/updateElectroicWorkOrder": {
                if (find("tasks", "caseId", r.p("caseId")) == null) return fail("工单不存在");
                JsonObject w = order(r.p("caseId"));
                w.addProperty("vehicleConditionCheck", r.p("vehicleConditionCheck"));
                w.addProperty("remainingBattery", r.p("remainingBattery"));
                w.addProperty("remark", r.p("remark"));
                return ok("保存成功");
            }
            case "/workorder/getCarDictInfo": {
                JsonObject o = ok("成功");
                JsonElement list = obj("dicts").get(r.p("content"));
                o.add("data", list == null ? new JsonArray() : list);
                return o;
            }
            case "/workorder/scratchesFile": return scratches(r);
            case "/driverapp/getCasePriceList": {
                if (find("tasks", "id", r.p("taskid")) == null) return fail("任务不存在");
                JsonObject o = ok("成功");
                o.add("data", prices(r.p("taskid")));
                return o;
            }
            case "/driverapp/comtaskkm": return settle(r);
            case "/driverapp/callback": {
                JsonObject e = record(r, "caseNumber", "userId", "userName", "facId", "remark", "degree");
                e.addProperty("file", r.files.containsKey("file") ? r.files.get("file") : "");
                arr("evaluations").add(e);
                return ok("评价成功");
            }
            case "/driverapp/addCarFuel": return addFuel(r);
            case "/driverapp/getmessagedata": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : arr("messages")) {
                    String u = s(e.getAsJsonObject(), "userId");
                    if (u.isEmpty() || u.equals(r.p("userId"))) list.add(e.getAsJsonObject());
                }
                list.sort(Comparator.comparingLong((JsonObject m) -> (long) num(s(m, "createTime"))).reversed());
                JsonObject o = ok("成功");
                o.add("data", page(list, r.p("pageNo"), r.p("pageSize")));
                return o;
            }
            case "/driverapp/appworkinfo": return monthStats(r);
            case "/driverapp/appDayWorkInfo": return dayStats(r);
            case "/driverapp/getCarInfo": {
                JsonObject car = find("cars", "car_id", r.p("carId"));
                JsonObject o = new JsonObject();
                o.addProperty("code", car == null ? "404" : "200");
                o.addProperty("msg", car == null ? "车辆不存在" : "成功");
                if (car != null) o.add("carInfo", car);
                return o;
            }
            default: return null;
        }
    }

    // ---- account ----

    private JsonObject login(StandInServer.Req r) {
        JsonObject d = null;
        for (JsonElement e : arr("drivers")) {
            JsonObject x = e.getAsJsonObject();
            if (!r.p("account").isEmpty() && (r.p("account").equals(s(x, "account")) || r.p("account").equals(s(x, "driverPhone")))) d = x;
        }
        if (d == null || !s(d, "password").equals(r.params.get("password"))) return fail("账号或密码错误");
        d.addProperty("loggedIn", "1");
        JsonObject car = find("cars", "car_id", s(d, "carId"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"tokenCode", "userId", "facid", "nickname", "jobnumber", "account", "driverPhone"}) {
            o.addProperty(k, s(d, k));
        }
        o.addProperty("wechatPayUrl", url(r, s(d, "wechatPayUrl")));
        o.addProperty("carId", car == null ? "" : s(car, "car_id"));
        o.addProperty("plateNumber", car == null ? "" : s(car, "plate_number"));
        JsonArray cars = new JsonArray();
        for (JsonElement e : arr("cars")) {
            JsonObject c = e.getAsJsonObject();
            if (!s(c, "userId").equals(s(d, "userId"))) continue;
            JsonObject x = new JsonObject();
            x.addProperty("car_id", s(c, "car_id"));
            x.addProperty("plate_number", s(c, "plate_number"));
            cars.add(x);
        }
        o.add("carList", cars);
        o.add("refuseList", arr("reasons"));
        JsonObject res = ok("登录成功");
        res.add("data", o);
        return res;
    }

    private JsonObject sendCode(String phone, String purpose) {
        JsonObject o = new JsonObject();
        boolean known = find("drivers", "account", phone) != null || find("drivers", "driverPhone", phone) != null;
        String msg = !phone.matches("1[3-9]\\d{9}") ? "手机号格式不正确"
                : purpose.equals("register") && known ? "该手机号已注册"
                : purpose.equals("retrieve") && !known ? "该手机号未注册" : null;
        o.addProperty("success", msg == null);
        if (msg != null) {
            o.addProperty("msg", msg);
            return o;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("purpose", purpose);
        c.addProperty("time", now());
        obj("sentCodes").add(phone, c);
        System.out.println("stand-in server: 验证码 " + code + " 已发送至 " + phone + " (" + purpose + ")");
        o.addProperty("msg", "验证码已发送");
        return o;
    }

    private boolean codeOk(String phone, String code, String purpose) {
        JsonElement c = obj("sentCodes").get(phone);
        return c != null && !code.isEmpty() && code.equals(s(c.getAsJsonObject(), "code"))
                && purpose.equals(s(c.getAsJsonObject(), "purpose"));
    }

    private JsonObject register(StandInServer.Req r) {
        String phone = r.p("signup_phone");
        if (find("drivers", "account", phone) != null) return fail("该手机号已注册");
        if (!codeOk(phone, r.p("phone_code"), "register")) return fail("验证码错误");
        if (r.p("password").isEmpty()) return fail("密码不能为空");
        return ok("注册成功");
    }

    private JsonObject uploadRegister(StandInServer.Req r) {
        String phone = r.p("signup_phone");
        if (find("drivers", "account", phone) != null || find("registrations", "signup_phone", phone) != null) {
            return fail("该手机号已注册");
        }
        if (!codeOk(phone, r.p("phone_code"), "register")) return fail("验证码错误");
        String[] files = {"userIdCardFrontfile", "userIdCardBackfile", "userDriverLicenseFrontfile",
                "userDriverLicenseBackfile", "drivingLicenseFrontfile", "drivingLicenseBackfile", "Policyfile"};
        for (String f : files) {
            if (!r.files.containsKey(f)) return fail("缺少照片: " + f);
        }
        if (r.p("password").isEmpty() || r.p("name").isEmpty() || r.p("carPlateNumber").isEmpty()) return fail("注册信息不完整");
        JsonObject reg = record(r, "signup_phone", "password", "name", "carPlateName", "carPlateNumber", "carType");
        JsonObject type = find("trailerTypes", "pvalue", r.p("carType"));
        reg.addProperty("carTypeName", type == null ? "" : s(type, "content"));
        for (String f : files) reg.addProperty(f, r.files.get(f));
        reg.addProperty("status", "0");
        reg.addProperty("statusName", "待审核");
        reg.addProperty("time", now());
        arr("registrations").add(reg);
        obj("sentCodes").remove(phone);
        return ok("提交成功");
    }

    private JsonObject retrievePassword(StandInServer.Req r) {
        String phone = r.p("phone");
        JsonObject d = find("drivers", "account", phone);
        if (d == null) d = find("drivers", "driverPhone", phone);
        if (d == null) return fail("该手机号未注册");
        if (!codeOk(phone, r.p("phone_code"), "retrieve")) return fail("验证码错误");
        if (r.p("newPassword").isEmpty()) return fail("新密码不能为空");
        d.addProperty("password", r.p("newPassword"));
        obj("sentCodes").remove(phone);
        return ok("重置成功");
    }

    // ---- tasks ----

    private List<JsonObject> tasksOf(String carId, boolean open) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (!carId.isEmpty() && carId.equals(s(t, "carId")) && OPEN.contains(s(t, "current_state")) == open) list.add(t);
        }
        return list;
    }

    private JsonObject taskList(String carId, boolean open, String pageIndex, String pageSize) {
        if (data.has("refuseLists")) return fail("用户未登录"); // a test's switch: the task lists refuse
        List<JsonObject> list = tasksOf(carId, open);
        list.sort(Comparator.comparing((JsonObject t) -> open ? s(t, "requestTime") : doneTime(t)).reversed());
        JsonObject o = ok("成功");
        o.add("list", page(list, pageIndex, pageSize));
        return o;
    }

    private static String doneTime(JsonObject t) {
        String f = s(t, "finishTime").isEmpty() ? s(t, "endTime") : s(t, "finishTime");
        return f.isEmpty() ? s(t, "requestTime") : f;
    }

    /** appwork actions 1..5 move the state one step; 6 refuse, 7 abort and 10 empty run end the task. */
    private JsonObject work(String taskId, String action, String reason, String remark, String km) {
        JsonObject t = find("tasks", "id", taskId);
        if (t == null) return fail("任务不存在");
        String state = s(t, "current_state");
        String[] stamps = {"acceptTime", "outsetTime", "arriveTime", "workTime", "finishTime"};
        int a = action.matches("\\d{1,2}") ? Integer.parseInt(action) : -1;
        if (a >= 1 && a <= 5) {
            if (!state.equals(String.valueOf(a - 1))) return fail("任务当前状态不能进行此操作");
            t.addProperty("current_state", String.valueOf(a));
            t.addProperty(stamps[a - 1], now());
            if (!remark.isEmpty()) t.addProperty("workRemark", remark);
            return ok("提交成功");
        }
        if (a != 6 && a != 7 && a != 10) return fail("不支持的操作");
        if (a == 6 ? !state.equals("0") : !OPEN.contains(state) || state.equals("0")) return fail("任务当前状态不能进行此操作");
        if (find("reasons", "id", reason) == null) return fail("请选择原因");
        if (a == 10 && num(km) <= 0) return fail("请输入空驶公里数");
        t.addProperty("current_state", a == 6 ? "6" : a == 7 ? "7" : "9");
        t.addProperty("endTime", now());
        t.addProperty("endReason", s(find("reasons", "id", reason), "rcontent"));
        t.addProperty("endRemark", remark);
        if (a == 10) t.addProperty("emptyKm", km);
        return ok("提交成功");
    }

    private JsonObject editTask(String taskId, String key, String value, String label) {
        JsonObject t = find("tasks", "id", taskId);
        if (t == null) return fail("任务不存在");
        if (value.isEmpty()) return fail(label + "不能为空");
        t.addProperty(key, value);
        return ok("修改成功");
    }

    // ---- photos and work order ----

    private JsonObject photoTypes(StandInServer.Req r) {
        boolean valid = false;
        JsonArray list = new JsonArray();
        for (JsonElement e : arr("photoTypes")) {
            JsonObject p = e.getAsJsonObject();
            if (!s(p, "customerId").equals(r.p("customerId"))) continue;
            valid = true;
            if (!s(p, "photoType").equals(r.p("photoType"))) continue;
            JsonObject x = p.deepCopy();
            x.addProperty("sampleGraph", url(r, s(p, "sampleGraph")));
            list.add(x);
        }
        JsonObject o = ok("成功");
        o.addProperty("valid", valid);
        JsonObject d = new JsonObject();
        d.add("customePhotoTypeList", list);
        o.add("data", d);
        return o;
    }

    private JsonObject casePhotos(StandInServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr("casePhotos")) {
            JsonObject p = e.getAsJsonObject();
            if (!s(p, "caseId").equals(r.p("caseId"))) continue;
            JsonObject x = p.deepCopy();
            x.addProperty("imagePath", url(r, s(p, "imagePath")));
            list.add(x);
        }
        JsonObject o = ok("成功");
        o.add("data", list);
        return o;
    }

    private JsonObject uploadPhoto(StandInServer.Req r) {
        JsonObject t = find("tasks", "serial_number", r.p("caseNumber"));
        if (t == null) return fail("案件不存在");
        if (data.has("refuseUploads")) return fail("照片服务暂不可用"); // a test's switch: uploads fail
        if (!r.files.containsKey("file")) return fail("缺少照片");
        if (r.p("pictureType").isEmpty()) return fail("缺少照片类型");
        JsonObject p = record(r, "caseNumber", "photoSubType", "pictureDate", "imageSource", "address", "longitude", "latitude", "userId", "facId");
        p.addProperty("caseId", s(t, "caseId"));
        p.addProperty("photoType", r.p("pictureType"));
        p.addProperty("imagePath", r.files.get("file"));
        JsonArray all = arr("casePhotos");
        for (int i = all.size() - 1; i >= 0 && !r.p("photoSubType").isEmpty(); i--) {
            JsonObject x = all.get(i).getAsJsonObject();
            if (s(x, "caseId").equals(s(t, "caseId")) && s(x, "photoType").equals(r.p("pictureType"))
                    && s(x, "photoSubType").equals(r.p("photoSubType"))) all.remove(i);
        }
        all.add(p);
        JsonObject o = ok("上传成功");
        JsonObject d = new JsonObject();
        d.addProperty("imagePath", url(r, r.files.get("file")));
        o.add("data", d);
        return o;
    }

    private JsonObject order(String caseId) {
        JsonObject all = obj("workOrders");
        if (!all.has(caseId)) all.add(caseId, new JsonObject());
        return all.getAsJsonObject(caseId);
    }

    private static final String[] SIGNS = {"driverSignatureUrl", "customerSignatureUrl", "pickUpSignatureUrl", "electronicWorkOrderUrl"};

    private JsonObject scratches(StandInServer.Req r) {
        if (find("tasks", "caseId", r.p("caseId")) == null) return fail("工单不存在");
        if (!r.files.containsKey("scratchesFile")) return fail("缺少文件");
        int type = r.p("type").matches("[1-4]") ? Integer.parseInt(r.p("type")) : 0;
        if (type == 0) return fail("类型错误");
        JsonObject w = order(r.p("caseId"));
        w.addProperty(SIGNS[type - 1], r.files.get("scratchesFile"));
        JsonObject d = new JsonObject();
        for (String k : SIGNS) d.addProperty(k, url(r, s(w, k)));
        JsonObject o = ok("上传成功");
        o.add("data", d);
        return o;
    }

    private JsonObject workOrder(StandInServer.Req r, JsonObject t) {
        String caseId = s(t, "caseId");
        JsonObject w = order(caseId);
        JsonObject st = obj("settlements").has(s(t, "id")) ? obj("settlements").getAsJsonObject(s(t, "id")) : new JsonObject();
        double[] fee = fees(t);
        JsonObject o = new JsonObject();
        o.addProperty("id", (long) num(caseId));
        o.addProperty("caseId", (long) num(caseId));
        o.addProperty("facid", (long) num(s(t, "facid")));
        o.addProperty("caseNumber", s(t, "serial_number"));
        o.addProperty("caseNumberExt", s(t, "caseNumberExt"));
        o.addProperty("customerCaseNo", s(t, "customerCaseNoExt"));
        o.addProperty("customerName", s(t, "source"));
        o.addProperty("customerPhone", s(t, "customLinkmanPhone"));
        o.addProperty("serviceItem", s(t, "serviceItems"));
        o.addProperty("serviceItemName", s(t, "serviceitem"));
        boolean credit = fee[1] > 0;
        o.addProperty("chargeType", credit ? "2" : "1");
        o.addProperty("chargeTypeName", credit ? "挂账" : "现金");
        o.addProperty("cashAmount", fee[0]);
        o.addProperty("luqiaoAmount", fmt(num(s(st, "reimburse"))));
        o.addProperty("carType", (s(t, "carBrand") + " " + s(t, "carModel")).trim());
        o.addProperty("carNumber", s(t, "plate_number"));
        o.addProperty("carFrameNumber", s(t, "frameNumber"));
        o.addProperty("resAddress", s(t, "fault_address"));
        o.addProperty("desAddress", s(t, "dest_address"));
        o.addProperty("acceptDateStr", s(t, "acceptTime"));
        o.addProperty("outsetDateStr", s(t, "outsetTime"));
        o.addProperty("arrivalDateStr", s(t, "arriveTime"));
        o.addProperty("finishDateStr", s(t, "finishTime"));
        o.addProperty("cancelDateStr", s(t, "endTime"));
        o.addProperty("outsetKm", num(s(w, "outsetKm")));
        o.addProperty("finishKm", num(s(w, "finishKm")));
        o.addProperty("gobackKm", num(s(w, "gobackKm")));
        o.addProperty("woorkOrderNumber", s(st, "workNo"));
        o.addProperty("emptyKm", s(t, "emptyKm"));
        o.addProperty("emptyReason", s(t, "current_state").equals("9") ? s(t, "endReason") : "");
        for (String k : new String[]{"remainingBattery", "vehicleConditionCheck", "remark"}) o.addProperty(k, s(w, k));
        for (String k : SIGNS) o.addProperty(k, url(r, s(w, k)));
        return o;
    }

    // ---- settlement ----

    private JsonObject prices(String taskId) {
        JsonObject all = obj("priceLists");
        if (!all.has(taskId)) {
            JsonObject p = new JsonObject();
            for (String k : new String[]{"caseCashPriceModeList", "caseCreditPriceModeList", "caseFeeReimburseBeanList"}) p.add(k, new JsonArray());
            all.add(taskId, p);
        }
        return all.getAsJsonObject(taskId);
    }

    private JsonObject settle(StandInServer.Req r) {
        JsonObject t = find("tasks", "id", r.p("taskid"));
        if (t == null) return fail("任务不存在");
        JsonObject sent;
        try {
            sent = new JsonParser().parse(r.p("casePriceListJson").isEmpty() ? "{}" : r.p("casePriceListJson")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("费用数据格式错误");
        }
        JsonObject st = record(r, "gokm", "workkm", "backkm", "roundStatus", "workNo");
        JsonObject w = order(s(t, "caseId"));
        w.addProperty("outsetKm", r.p("gokm"));
        w.addProperty("finishKm", r.p("workkm"));
        w.addProperty("gobackKm", r.p("backkm"));
        st.addProperty("cash", fmt(mark(t, sent, "caseCashPriceModeList", "cash")));
        st.addProperty("credit", fmt(mark(t, sent, "caseCreditPriceModeList", "credit")));
        st.addProperty("reimburse", fmt(mark(t, sent, "caseFeeReimburseBeanList", "reimburse")));
        st.add("casePriceListJson", sent);
        st.addProperty("time", now());
        obj("settlements").add(s(t, "id"), st);
        return ok("提交成功");
    }

    /** Ticks the task's stored rows that were sent (prices and counts as sent) and gives their total. */
    private double mark(JsonObject t, JsonObject sent, String list, String prefix) {
        JsonArray rows = sent.has(list) && sent.get(list).isJsonArray() ? sent.getAsJsonArray(list) : new JsonArray();
        JsonArray stored = prices(s(t, "id")).getAsJsonArray(list);
        for (JsonElement e : stored) {
            JsonObject row = e.getAsJsonObject();
            row.addProperty(prefix + "Checked", "0");
            for (JsonElement x : rows) {
                JsonObject in = x.getAsJsonObject();
                boolean same = !s(in, "id").isEmpty() ? s(in, "id").equals(s(row, "id"))
                        : s(in, prefix + "CaseFeeId").equals(s(row, prefix + "CaseFeeId"));
                if (!same) continue;
                row.addProperty(prefix + "Checked", "1");
                if (!s(in, prefix + "Count").isEmpty()) row.addProperty(prefix + "Count", s(in, prefix + "Count"));
                JsonElement old = row.get(prefix + "Price");
                if (!s(in, prefix + "Price").isEmpty()) {
                    if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber()) row.addProperty(prefix + "Price", num(s(in, prefix + "Price")));
                    else row.addProperty(prefix + "Price", s(in, prefix + "Price"));
                }
            }
        }
        double sum = 0;
        for (JsonElement x : rows) {
            JsonObject in = x.getAsJsonObject();
            double price = num(s(in, prefix + "Price"));
            sum += s(in, prefix + "PriceType").equals("1") && !prefix.equals("reimburse") ? price * Math.max(1, num(s(in, prefix + "Count"))) : price;
        }
        return sum;
    }

    /** {cash, credit, mileage} of a task: its settlement when sent, else the task's own figures. */
    private double[] fees(JsonObject t) {
        JsonObject st = obj("settlements").has(s(t, "id")) ? obj("settlements").getAsJsonObject(s(t, "id")) : null;
        if (st == null) return new double[]{num(s(t, "serviceFeesCash")), num(s(t, "serviceFeesCredit")), num(s(t, "plan_mileage"))};
        return new double[]{num(s(st, "cash")), num(s(st, "credit")), num(s(st, "gokm")) + num(s(st, "workkm")) + num(s(st, "backkm"))};
    }

    // ---- mine ----

    private JsonObject addFuel(StandInServer.Req r) {
        if (find("cars", "car_id", r.p("carId")) == null) return fail("车辆不存在");
        for (String f : new String[]{"odometerFile", "invoiceFile", "tankerFile"}) {
            if (!r.files.containsKey(f)) return fail("缺少照片: " + f);
        }
        JsonObject f = record(r, "fuelUserId", "driverName", "carId", "addKm", "fuelType", "fuelModel", "quantity",
                "refuelRise", "price", "amount", "fuelTimeStr", "address", "remark");
        for (Map.Entry<String, String> e : r.files.entrySet()) f.addProperty(e.getKey(), e.getValue());
        f.addProperty("time", now());
        arr("fuelRecords").add(f);
        return ok("上报成功");
    }

    /** The driver's tasks: those of the cars that belong to the user. */
    private List<JsonObject> driverTasks(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("tasks")) {
            JsonObject car = find("cars", "car_id", s(e.getAsJsonObject(), "carId"));
            if (car != null && s(car, "userId").equals(userId)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject monthStats(StandInServer.Req r) {
        if (!r.p("year").matches("\\d{4}") || !r.p("month").matches("\\d{1,2}")) return fail("参数错误");
        String prefix = String.format("%s-%02d", r.p("year"), Integer.parseInt(r.p("month")));
        int assigned = 0, rejected = 0, received = 0, done = 0;
        double cost = 0, km = 0;
        for (JsonObject t : driverTasks(r.p("userId"))) {
            String state = s(t, "current_state");
            if (s(t, "requestTime").startsWith(prefix)) {
                assigned++;
                if (state.equals("6")) rejected++;
                else if (!state.equals("0")) received++;
            }
            if (state.equals("5") && doneTime(t).startsWith(prefix)) {
                double[] f = fees(t);
                done++;
                cost += f[0] + f[1];
                km += f[2];
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total_cost", fmt(cost));
        d.addProperty("total_mileage", fmt(km));
        d.addProperty("complete_rate", assigned == 0 ? "0%" : Math.round(100.0 * done / assigned) + "%");
        d.addProperty("complete_tasks", String.valueOf(done));
        d.addProperty("receive_rate", assigned == 0 ? "0%" : Math.round(100.0 * received / assigned) + "%");
        d.addProperty("reject_tasks", String.valueOf(rejected));
        d.addProperty("assign_tasks", String.valueOf(assigned));
        JsonObject o = ok("成功");
        o.add("data", d);
        return o;
    }

    private JsonObject dayStats(StandInServer.Req r) {
        if (!r.p("timeStr").matches("\\d{4}-\\d{2}-\\d{2}")) return fail("日期格式错误");
        JsonObject driver = find("drivers", "userId", r.p("userId"));
        int done = 0;
        double cash = 0, credit = 0, km = 0;
        for (JsonObject t : driverTasks(r.p("userId"))) {
            if (s(t, "current_state").equals("5") && doneTime(t).startsWith(r.p("timeStr"))) {
                double[] f = fees(t);
                done++;
                cash += f[0];
                credit += f[1];
                km += f[2];
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("complete_tasks", String.valueOf(done));
        d.addProperty("total_cost", fmt(cash + credit));
        d.addProperty("commission_cost", fmt((cash + credit) * (driver == null ? 0 : num(s(driver, "commissionRate")))));
        d.addProperty("total_mileage", fmt(km));
        d.addProperty("total_fee_cash", fmt(cash));
        d.addProperty("total_fee_credit", fmt(credit));
        JsonObject o = ok("成功");
        o.add("data", d);
        return o;
    }

    // ---- helpers ----

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "1");
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "0");
        o.addProperty("msg", msg);
        return o;
    }

    private JsonArray arr(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    private JsonObject obj(String name) {
        if (!data.has(name) || !data.get(name).isJsonObject()) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    private JsonObject find(String list, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : arr(list)) {
            if (e.isJsonObject() && value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String fmt(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A stored path "/files/x" as the URL the requesting client reaches it by. */
    private static String url(StandInServer.Req r, String path) {
        return path.startsWith("/files/") ? "http://" + r.host + path : path;
    }

    private static JsonObject record(StandInServer.Req r, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, r.p(k));
        return o;
    }

    private static JsonArray page(List<JsonObject> list, String index, String size) {
        int n = index.matches("\\d+") ? Math.max(1, Integer.parseInt(index)) : 1;
        int sz = size.matches("\\d+") && Integer.parseInt(size) > 0 ? Integer.parseInt(size) : Math.max(1, list.size());
        JsonArray a = new JsonArray();
        for (int i = (n - 1) * sz; i < Math.min(list.size(), n * sz); i++) a.add(list.get(i));
        return a;
    }
}
