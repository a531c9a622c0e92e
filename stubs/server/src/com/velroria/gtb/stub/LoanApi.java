package com.velroria.gtb.stub;

import com.velroria.gtb.stub.StubServer.Reply;
import com.velroria.gtb.stub.StubServer.Request;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loan endpoints (XimuManager's calls), all for a logged-in user:
 * <ul>
 * <li>getValidCodeCredit / checkValidCodeCredit: the SMS check of the phone a loan is asked for.
 * Plain replies ({"code":0,...}); failures 200001 bad phone, 201 no code, 202 code wrong or
 * expired, 881 too many wrong codes (the code is then dropped).</li>
 * <li>credit/forwardRequest (CreditForwardPara: requestUrl, requestMap = the JSON of a *Para):
 * the backend forwards the call to the loan partner and hands back its reply, which has the
 * partner's shape {"code":"SUCCESS","msg":..,"data":..} (BaseXmResult). Answered here from this
 * class's state: ThirdServices.do submitcustaccrinfo (credit application after the SMS check)
 * and submitlistinfo (a loan for an order), Services.do prevrepayquery, prevrepayloans and
 * prevrepayresultquery (early or overdue repayment). Failure codes of the repayment calls are
 * the app's RspCode names.</li>
 * <li>credit/saveRepaymentResult / credit/getRepaymentResult: the backend's own record of a
 * repayment made at the partner.</li>
 * </ul>
 * Starts from stubs/server/seed-loan.json (customers with their credit line, loans).
 */
final class LoanApi {

    static final int CODE_NO_CODE = 201;
    static final int CODE_BAD_CODE = 202;
    static final int CODE_TOO_MANY_TRIES = 881;
    static final int CODE_NO_RECORD = 9999;
    static final int MAX_WRONG_TRIES = 5;

    private final Store store;
    private final double dailyRate;
    private final long defaultCreditLimit;
    private final int defaultTermDays;
    private final String loanPageUrl;
    private final SecureRandom random = new SecureRandom();

    /** user mobile + "/" + checked phone -> its SMS check */
    private final Map<String, Check> checks = new HashMap<>();
    /** user mobile -> credit line in cents (a credit customer of the partner) */
    private final Map<String, Long> creditLimits = new HashMap<>();
    /** xm_list_code -> loan */
    private final Map<String, Loan> loans = new LinkedHashMap<>();
    /** xm_list_code -> the backend's saved repayment (PrevrepayLocalEntity) */
    private final Map<String, Map<String, Object>> savedRepayments = new HashMap<>();
    private long nextLoanNo = 200001;

    private static final class Check {
        String code;
        long expiresAt;
        int sends;
        long firstSendAt;
        int wrongTries;
        String passedCode;
    }

    private static final class Loan {
        String xmListCode;
        String orderNo;
        String mobile;
        long amount;
        LocalDate start;
        int termDays;
        boolean repaid;
    }

    private LoanApi(Store store, Map<String, Object> seed) {
        this.store = store;
        Object rate = seed.get("dailyRate");
        dailyRate = rate instanceof Number ? ((Number) rate).doubleValue() : 0;
        defaultCreditLimit = Store.integer(seed, "defaultCreditLimit", 0);
        defaultTermDays = Store.integer(seed, "termDays", 30);
        loanPageUrl = Store.str(seed, "loanPageUrl");
        for (Map<String, Object> c : Store.list(seed, "customers")) {
            creditLimits.put(Store.str(c, "mobile"), (long) Store.integer(c, "creditLimit", 0));
        }
        LocalDate today = LocalDate.now();
        for (Map<String, Object> l : Store.list(seed, "loans")) {
            Loan loan = new Loan();
            loan.xmListCode = Store.str(l, "xmListCode");
            loan.orderNo = Store.str(l, "orderNo");
            loan.mobile = Store.str(l, "mobile");
            loan.amount = Store.integer(l, "amount", 0);
            loan.start = today.minusDays(Store.integer(l, "startedDaysAgo", 0));
            loan.termDays = Store.integer(l, "termDays", defaultTermDays);
            loans.put(loan.xmListCode, loan);
        }
    }

    static void register(StubServer server) {
        LoanApi api = new LoanApi(server.store(), loadSeed());
        server.routeLoggedIn("getValidCodeCredit", api::sendCode);
        server.routeLoggedIn("checkValidCodeCredit", api::checkCode);
        server.routeLoggedIn("credit/forwardRequest", api::forward);
        server.routeLoggedIn("credit/saveRepaymentResult", api::saveRepayment);
        server.routeLoggedIn("credit/getRepaymentResult", api::getRepayment);
    }

    /** seed-loan.json, read like the other seed files (Store.loadSeedFile). */
    static Map<String, Object> loadSeed() {
        return Store.loadSeedFile("seed-loan.json");
    }

    // ------------------------------------------------------------------ SMS check

    private static String key(Store.User user, String phone) {
        return user.mobile + "/" + phone;
    }

    /** getValidCodeCredit (mobile): a new 6-digit code for 5 minutes; counts the sends. */
    private Reply sendCode(Request req, Store.User user) {
        String mobile = req.text("mobile");
        if (!SessionApi.isMobile(mobile)) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请输入正确的手机号码");
        }
        Check c = checks.get(key(user, mobile));
        if (c == null || c.passedCode != null) {
            c = new Check();
            checks.put(key(user, mobile), c);
        }
        long now = System.currentTimeMillis();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expiresAt = now + Store.CODE_TTL_MS;
        c.wrongTries = 0;
        c.sends++;
        if (c.firstSendAt == 0) {
            c.firstSendAt = now;
        }
        store.deliverSms(mobile, c.code);
        return Reply.ok("验证码已发送", null);
    }

    /**
     * checkValidCodeCredit (mobile, validCode). data is CheckXmCodeEntity: addWhen = when the
     * first code of this check was sent ("yyyy-MM-dd HH:mm:ss"), countSum = codes sent.
     */
    private Reply checkCode(Request req, Store.User user) {
        String mobile = req.text("mobile");
        String code = req.text("validCode");
        if (!SessionApi.isMobile(mobile)) {
            return Reply.fail(SessionApi.CODE_BAD_PARAM, "请输入正确的手机号码");
        }
        if (code.isEmpty()) {
            return Reply.fail(CODE_NO_CODE, "请输入验证码");
        }
        Check c = checks.get(key(user, mobile));
        if (c == null || c.code == null || c.expiresAt <= System.currentTimeMillis()) {
            return Reply.fail(CODE_BAD_CODE, "验证码错误或已过期，请重新获取");
        }
        if (!c.code.equals(code)) {
            if (++c.wrongTries >= MAX_WRONG_TRIES) {
                c.code = null;
                return Reply.fail(CODE_TOO_MANY_TRIES, "验证码填写错误次数已超过限制，请重新获取");
            }
            return Reply.fail(CODE_BAD_CODE, "验证码错误");
        }
        c.code = null;
        c.passedCode = code;
        String addWhen = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(c.firstSendAt));
        return Reply.ok("验证成功", Json.obj("addWhen", addWhen, "countSum", c.sends));
    }

    // ------------------------------------------------------------------ forwarded calls

    private static Reply xmOk(Object data) {
        return Reply.raw(0, Json.obj("code", "SUCCESS", "msg", "成功", "data", data));
    }

    private static Reply xmFail(String code, String msg) {
        return Reply.raw(1, Json.obj("code", code, "msg", msg, "data", null));
    }

    @SuppressWarnings("unchecked")
    private Reply forward(Request req, Store.User user) {
        String url = req.text("requestUrl");
        Object parsed;
        try {
            parsed = Json.parse(req.text("requestMap"));
        } catch (IllegalArgumentException e) {
            parsed = null;
        }
        if (!(parsed instanceof Map)) {
            return xmFail("000001", "请求参数有误");
        }
        Map<String, Object> map = (Map<String, Object>) parsed;
        String cmd = Store.str(map, "action_cmd");
        if (!user.mobile.equals(Store.str(map, "out_user_code"))) {
            return xmFail("000101", "用户信息不符");
        }
        switch (url + " " + cmd) {
            case "ThirdServices.do submitcustaccrinfo":
                return applyForCredit(map, user);
            case "ThirdServices.do submitlistinfo":
                return submitLoan(map, user);
            case "Services.do prevrepayquery":
                return repayment(map, user, false);
            case "Services.do prevrepayloans":
                return repayment(map, user, true);
            case "Services.do prevrepayresultquery":
                return repaymentResult(map, user);
            default:
                return xmFail("404", "不支持的接口: " + url + " " + cmd);
        }
    }

    /**
     * submitcustaccrinfo: with is_validate YES the phone cust_tel must have passed this user's SMS
     * check with phone_verify_code. Opens a credit line (defaultCreditLimit) if the user has none;
     * data is UrlEntity, the partner's loan page.
     */
    private Reply applyForCredit(Map<String, Object> map, Store.User user) {
        if (!"NO".equals(Store.str(map, "is_validate"))) {
            Check c = checks.get(key(user, Store.str(map, "cust_tel")));
            if (c == null || c.passedCode == null || !c.passedCode.equals(Store.str(map, "phone_verify_code"))) {
                return xmFail("000202", "手机验证码未通过校验");
            }
        }
        if (!creditLimits.containsKey(user.mobile)) {
            creditLimits.put(user.mobile, defaultCreditLimit);
        }
        return xmOk(Json.obj("xm_url", loanPageUrl + "/apply?out_user_code=" + user.mobile));
    }

    /**
     * submitlistinfo: a loan of apply_bal cents for order out_list_code, within the credit line
     * left (the line less the loans not yet repaid). The same order again gives its loan's page.
     */
    private Reply submitLoan(Map<String, Object> map, Store.User user) {
        Long limit = creditLimits.get(user.mobile);
        if (limit == null) {
            return xmFail("000301", "尚未开通授信，请先完成授信申请");
        }
        String orderNo = Store.str(map, "out_list_code");
        if (orderNo.isEmpty()) {
            return xmFail("000102", "订单号为空");
        }
        for (Loan loan : loans.values()) {
            if (loan.orderNo.equals(orderNo) && loan.mobile.equals(user.mobile)) {
                return xmOk(loanPage(loan));
            }
        }
        long amount;
        try {
            amount = Long.parseLong(Store.str(map, "apply_bal"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return xmFail("000103", "申请额度有误");
        }
        long used = 0;
        for (Loan loan : loans.values()) {
            if (loan.mobile.equals(user.mobile) && !loan.repaid) {
                used += loan.amount;
            }
        }
        if (amount > limit - used) {
            return xmFail("000302", "可用额度不足");
        }
        Loan loan = new Loan();
        loan.xmListCode = "XM" + nextLoanNo++;
        loan.orderNo = orderNo;
        loan.mobile = user.mobile;
        loan.amount = amount;
        loan.start = LocalDate.now();
        loan.termDays = defaultTermDays;
        loans.put(loan.xmListCode, loan);
        return xmOk(loanPage(loan));
    }

    private Map<String, Object> loanPage(Loan loan) {
        return Json.obj("xm_url", loanPageUrl + "/sign?xm_list_code=" + loan.xmListCode);
    }

    /** The user's loan named by xm_list_code, or null. */
    private Loan loanOf(Map<String, Object> map, Store.User user) {
        Loan loan = loans.get(Store.str(map, "xm_list_code"));
        return loan != null && loan.mobile.equals(user.mobile) ? loan : null;
    }

    /**
     * prevrepayquery (quote) and prevrepayloans (pay). repay_item 00 = early (only before the due
     * day), 01 = overdue (only after it). Interest re_inte = amount * dailyRate * days since the
     * start (repay_day); an early repayment gets the interest of the unused days back
     * (return_inte). Paying needs repay_amt = amount + re_inte. data is PrevrepayEntity.
     */
    private Reply repayment(Map<String, Object> map, Store.User user, boolean pay) {
        if (Store.str(map, "xm_list_code").isEmpty()) {
            return xmFail("PREVREPAYQUERY_XM_LIST_CODE_NULL", "喜木提单号为空");
        }
        Loan loan = loanOf(map, user);
        if (loan == null || loan.repaid) {
            return xmFail("PREVREPAYQUERY_NOT_IS_PREVREPAYMENTS", "非可以提前还款客户");
        }
        LocalDate date;
        try {
            date = LocalDate.parse(Store.str(map, "repay_date"));
        } catch (DateTimeParseException e) {
            return xmFail("PREVREPAYQUERY_API_FAIL", "提前还款查询失败");
        }
        long days = ChronoUnit.DAYS.between(loan.start, date);
        boolean overdue = days > loan.termDays;
        String item = Store.str(map, "repay_item");
        if ("00".equals(item) && overdue) {
            return xmFail("PREVREPAYQUERY_IS_OVERDUE", "已逾期，不可提前还款");
        }
        if (days < 0 || !("00".equals(item) || "01".equals(item) && overdue)) {
            return xmFail("PREVREPAYQUERY_NOT_IS_PREVREPAYMENTS", "非可以提前还款客户");
        }
        long interest = Math.round(loan.amount * dailyRate * days);
        long returned = overdue ? 0 : Math.round(loan.amount * dailyRate * (loan.termDays - days));
        if (pay) {
            if (!String.valueOf(loan.amount + interest).equals(Store.str(map, "repay_amt"))) {
                return xmFail("PREVREPAYQUERY_API_FAIL", "还款金额有误");
            }
            loan.repaid = true;
        }
        return xmOk(Json.obj(
                "xm_list_code", loan.xmListCode,
                "repay_amt", loan.amount,
                "total_repay", loan.amount + interest,
                "remark", "本金" + loan.amount + "分，利息" + interest + "分（" + days + "天）",
                "repay_day", days,
                "re_inte", interest,
                "return_inte", returned));
    }

    /** prevrepayresultquery: data is PrevrepayqueryEntity, rspCode SUCCESS once repaid. */
    private Reply repaymentResult(Map<String, Object> map, Store.User user) {
        if (Store.str(map, "xm_list_code").isEmpty()) {
            return xmFail("PREVREPAYQUERY_XM_LIST_CODE_NULL", "喜木提单号为空");
        }
        Loan loan = loanOf(map, user);
        if (loan == null) {
            return xmFail("PREVREPAYQUERY_NOT_IS_PREVREPAYMENTS", "非可以提前还款客户");
        }
        return xmOk(Json.obj("rspCode", loan.repaid ? "PREVREPAYQUERY_SUCCESS" : "PREVREPAYQUERY_API_FAIL"));
    }

    // ------------------------------------------------------------------ the backend's record

    /**
     * credit/saveRepaymentResult (SavePrevrepayloansPara): only for the user's loan of that order
     * once it is repaid at the partner.
     */
    private Reply saveRepayment(Request req, Store.User user) {
        String creditCode = req.text("creditCode");
        Loan loan = loans.get(creditCode);
        if (loan == null || !loan.mobile.equals(user.mobile) || !loan.orderNo.equals(req.text("orderNo"))) {
            return Reply.fail(CODE_NO_RECORD, "未找到该贷款");
        }
        if (!loan.repaid) {
            return Reply.fail(CODE_NO_RECORD, "该贷款尚未还款");
        }
        Map<String, Object> p = new HashMap<>(req.params);
        savedRepayments.put(creditCode, Json.obj(
                "creditCode", creditCode,
                "orderNo", loan.orderNo,
                "repayAmt", Store.integer(p, "repayAmt", 0),
                "reInte", Store.integer(p, "reInte", 0),
                "returnInte", Store.integer(p, "returnInte", 0),
                "repayDay", Store.integer(p, "repayDay", 0)));
        return Reply.ok("保存成功", null);
    }

    /** credit/getRepaymentResult (creditCode): data is PrevrepayLocalEntity. */
    private Reply getRepayment(Request req, Store.User user) {
        Loan loan = loans.get(req.text("creditCode"));
        Map<String, Object> saved = savedRepayments.get(req.text("creditCode"));
        if (loan == null || !loan.mobile.equals(user.mobile) || saved == null) {
            return Reply.fail(CODE_NO_RECORD, "未查询到还款记录");
        }
        return Reply.ok("", saved);
    }
}
