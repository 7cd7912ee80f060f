/*
 * Tests the account information card "mon_accountinformation" through the stub host. Each test
 * fills the host's in-memory store with currencies, orgs, bank accounts, balances and account
 * groups, opens the card with or without an "orgids" list, and reads back label texts, tips, pie
 * series and the report the card shows on a click. Every test starts from a cleared store with
 * session org 1, whose main currency is C1.
 */
package kd.tmc.mon.formplugin.index;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.FormView;
import kd.bos.form.ShowType;
import kd.bos.form.chart.PieChart;
import kd.bos.form.control.Label;
import kd.bos.host.Host;
import kd.bos.report.ReportShowParameter;

class AccountInformationPluginTest {
	/**
	 * The label text expected beside the zero-balance account count.
	 */
	private static final String ZERO_NAME = "余额为零的非资金池账户数";
	private DynamicObject c1, c2, c3;
	/**
	 * Counter for bank account ids. JUnit makes a new instance for each test by default, so the
	 * ids run 1, 2, 3… within each test.
	 */
	private long ids;

	@BeforeEach
	void fill() {
		Host.store.clear();
		c1 = Host.add("bd_currency", "id", 1L, "name", "C1");
		c2 = Host.add("bd_currency", "id", 2L, "name", "C2");
		c3 = Host.add("bd_currency", "id", 3L, "name", "C3");
		// Org 1 holds C1 as a reference; QueryServiceHelper flattens it to its id, so
		// OrgHelper.getMainCurrency(1) gives 1.
		Host.add("bos_org", "id", 1L, "basecurrency", c1);
		// Org 2 has no basecurrency, so getMainCurrency(2) gives 0 through the stub getLong. An
		// org with no row at all, such as 9, gives null.
		Host.add("bos_org", "id", 2L);
		// The session org that TmcOrgDataHelper.getCurrentOrgId hands back, and so the org whose
		// main currency the card uses.
		Host.currentOrgId = 1L;
	}

	private DynamicObject acct(long org, DynamicObject currency, String status) {
		// The company is stored as a plain id and the currency as a reference; QFilter matches a
		// reference by its id.
		return Host.add("bd_accountbanks", "id", ++ids, "company", org, "defaultcurrency", currency, "acctstatus", status);
	}

	private void balance(DynamicObject acct, DynamicObject currency, BigDecimal amount, String bookdate) {
		Host.add("cas_accountbalance", "bankaccount", acct, "currency", currency, "amount", amount,
				"bookdate", Date.valueOf(bookdate));
	}

	private FormView open(Long... orgids) throws Exception {
		// With no ids the custom params are empty, so getOrgList returns null rather than an empty
		// list.
		return Host.open("mon_accountinformation", orgids.length == 0 ? Map.of() : Map.of("orgids", List.of(orgids)));
	}

	private static List<String> texts(FormView card, String... keys) {
		// A label the card never set reads as null.
		return Arrays.stream(keys).map(key -> card.<Label>getControl(key).getText()).toList();
	}

	private static List<String> lowerLabels(FormView card) {
		return texts(card, "ticketname", "ticketmoney", "ticketcount", "count");
	}

	@Test
	void headlineCountsNormalAndClosingAccountsOfListedOrgs() throws Exception {
		// "normal" and "closing" accounts of org 1 count, the "closed" one does not, and org 5 is
		// not listed, so the headline is "2".
		acct(1, c1, "normal");
		acct(1, c2, "closing");
		acct(1, c1, "closed");
		acct(5, c1, "normal");
		assertEquals(List.of("2"), texts(open(1L), "summoney"));
		// %,d over 1234 with Locale.ROOT gives "1,234".
		assertEquals("1,234", new CommonMethodsPlugin().getNumberFormatAccount(new BigDecimal(1234)));
	}

	@Test
	void missingMainCurrencyShowsTipAndSetsNoLabel() throws Exception {
		acct(1, c1, "normal");
		// Both kinds of missing main currency are checked: org 2 (0) and org 9 (null).
		for (long org : new long[] { 2, 9 }) {
			Host.currentOrgId = org;
			FormView card = open(1L);
			assertEquals(List.of("请设置组织本位币种"), card.getTips());
			assertEquals(Arrays.asList(null, null, null, null, null), texts(card, "summoney", "ticketname",
					"ticketmoney", "ticketcount", "count"));
			assertTrue(card.<PieChart>getControl("piechart").getSeries().isEmpty());
		}
	}

	@Test
	void noOrgListSetsNothing() throws Exception {
		acct(1, c1, "normal");
		FormView card = open();
		// Without an org list the label stays unset and no tip is shown.
		assertEquals(Arrays.asList((String) null), texts(card, "summoney"));
		assertTrue(card.getTips().isEmpty());
	}

	@Test
	void registersForTimerElapsed() throws Exception {
		assertTrue(open(1L).getFormShowParameter().isListentimerElapsed());
	}

	@Test
	void pieShowsMainCurrencyAndTopOtherCurrency() throws Exception {
		// Org 1 gets C1 twice, C2 once, C3 twice and one account with no currency. The slice 2 is
		// labelled "33%" only when the total is 6 (2×100/6 = 33.3, rounded half up), so the total
		// includes the account with no currency. C3 (2) is the top other currency over C2 (1).
		for (DynamicObject currency : Arrays.asList(c1, c1, c2, c3, c3, null)) {
			acct(1, currency, "normal");
		}
		acct(4, c1, "normal");
		PieChart.Series series = open(1L).<PieChart>getControl("piechart").getSeries().get(0);
		assertEquals("账户信息", series.name());
		assertEquals(List.of(new PieChart.Slice("C1", new BigDecimal(2), "33%"),
				new PieChart.Slice("C3", new BigDecimal(2), "33%")), series.slices());
		// Org 4 has only main-currency accounts, so it gets one slice: 1×100/1 gives "100%".
		assertEquals(List.of(new PieChart.Slice("C1", BigDecimal.ONE, "100%")),
				open(4L).<PieChart>getControl("piechart").getSeries().get(0).slices());
	}

	/**
	 * Org 10's only balance is 1, so none of the lower labels is set.
	 */
	@Test
	void lowerLabelsShowPoolAndLatestZeroBalanceCounts() throws Exception {
		balance(acct(10, c1, "normal"), c1, BigDecimal.ONE, "2026-12-01");
		// For org 11 only this account is counted. Its latest row (Dec 1) is 0. otherCurrency
		// still has 10 in C2, emptyAmount's latest amount is null, and the account added below has
		// no balance rows.
		DynamicObject zero = acct(11, c1, "normal");
		balance(zero, c1, BigDecimal.TEN, "2026-11-01");
		balance(zero, c1, BigDecimal.ZERO, "2026-12-01");
		DynamicObject otherCurrency = acct(11, c1, "normal");
		balance(otherCurrency, c1, BigDecimal.ZERO, "2026-12-01");
		balance(otherCurrency, c2, BigDecimal.TEN, "2026-11-01");
		DynamicObject emptyAmount = acct(11, c1, "normal");
		balance(emptyAmount, c1, BigDecimal.ZERO, "2026-11-01");
		balance(emptyAmount, c1, null, "2026-12-01");
		acct(11, c1, "normal");
		DynamicObject main = acct(12, c1, "normal");
		// The main account is both the group's accountbank and one of its entries, yet the pool
		// count expected for org 12 is "2", so it is counted once.
		Host.add("fca_acctgroup", "id", 1L, "company", 12L, "accountbank", main, "entrys", new DynamicObjectCollection(
				List.of(new DynamicObject("bankacct", acct(12, c1, "normal")), new DynamicObject("bankacct", main))));
		assertEquals(Arrays.asList(null, null, null, null), lowerLabels(open(10L)));
		assertEquals(Arrays.asList(ZERO_NAME, "1", null, null), lowerLabels(open(11L)));
		assertEquals(Arrays.asList("资金池账户数", "2", null, null), lowerLabels(open(12L)));
		// When both counts apply, the pool pair fills the first two labels and the zero pair the
		// last two. With only the zero count (org 11), that pair moves up to the first two labels.
		assertEquals(Arrays.asList("资金池账户数", "2", ZERO_NAME, "1"), lowerLabels(open(11L, 12L)));
	}

	@Test
	void clickOnSummoneyShowsAccountSummaryReport() throws Exception {
		FormView card = open(1L);
		// click() calls the listeners the card's plugin registered on summoney.
		card.getControl("summoney").click();
		ReportShowParameter report = (ReportShowParameter) card.getShownForms().get(0);
		assertEquals("am_acctsummaryrpt", report.getFormId());
		assertEquals(ShowType.MainNewTabPage, report.getOpenStyle().getShowType());
		assertTrue(report.isLinkQuery());
		// The report's page id is the card's page id with "fromacct" appended.
		assertEquals(card.getPageId() + "fromacct", report.getPageId());
		// The filter carries the listed orgs and the two counted statuses, joined by a comma.
		assertEquals(Map.of("filter_queryway", "org", "filter_company_id", List.of(1L), "filter_status",
				"normal,closing", "filter_isincludefinorg", true), report.getQueryParam().getFilter().getFilterItems());
	}
}
