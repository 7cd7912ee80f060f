// Stand-in for the kd.bos platform's host at work: fills the store, opens the card, prints it and clicks summoney.
package kd.bos.host;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.FormView;
import kd.bos.form.chart.PieChart;
import kd.bos.form.control.Label;
import kd.bos.report.ReportShowParameter;

public class Start {
	public static void main(String[] args) throws Exception {
		DynamicObject cny = Host.add("bd_currency", "id", 1L, "name", "CNY");
		DynamicObject usd = Host.add("bd_currency", "id", 2L, "name", "USD");
		DynamicObject hkd = Host.add("bd_currency", "id", 3L, "name", "HKD");
		Host.add("bos_org", "id", 100L, "basecurrency", cny);
		Host.add("bos_org", "id", 200L, "basecurrency", cny);
		Host.add("bos_org", "id", 300L, "basecurrency", usd);
		Object[][] accounts = { { 100L, cny, "normal" }, { 100L, cny, "closing" }, { 100L, usd, "normal" },
				{ 200L, hkd, "normal" }, { 200L, hkd, "normal" }, { 200L, cny, "closed" }, { 300L, usd, "normal" } };
		DynamicObject[] accts = new DynamicObject[accounts.length];
		for (int i = 0; i < accounts.length; i++) {
			accts[i] = Host.add("bd_accountbanks", "id", 1000L + i, "company", accounts[i][0],
					"defaultcurrency", accounts[i][1], "acctstatus", accounts[i][2]);
		}
		Host.add("fca_acctgroup", "id", 1L, "company", 100L, "accountbank", accts[0],
				"entrys", new DynamicObjectCollection(List.of(new DynamicObject("bankacct", accts[1]))));
		Host.add("cas_accountbalance", "bankaccount", accts[2], "currency", usd, "amount", BigDecimal.ZERO,
				"bookdate", Date.valueOf("2026-12-01"));
		Host.add("cas_accountbalance", "bankaccount", accts[3], "currency", hkd, "amount", BigDecimal.TEN,
				"bookdate", Date.valueOf("2026-12-01"));
		Host.currentOrgId = 100L;
		FormView card = Host.open("mon_accountinformation", Map.of("orgids", List.of(100L, 200L)));
		for (String key : List.of("summoney", "ticketname", "ticketmoney", "ticketcount", "count")) {
			System.out.println(key + ": " + card.<Label>getControl(key).getText());
		}
		System.out.println("piechart: " + card.<PieChart>getControl("piechart").getSeries());
		System.out.println("tips: " + card.getTips());
		card.getControl("summoney").click();
		ReportShowParameter report = (ReportShowParameter) card.getShownForms().get(0);
		System.out.println("shows " + report.getFormId() + " in " + report.getOpenStyle().getShowType()
				+ ", link query " + report.isLinkQuery() + ", page " + report.getPageId()
				+ ", filter " + report.getQueryParam().getFilter().getFilterItems());
	}
}
