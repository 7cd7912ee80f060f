package kd.tmc.mon.formplugin.index;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.chart.PieChart;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Members shared by the dashboard cards.
 */
public class CommonMethodsPlugin extends AbstractFormPlugin {

	/**
	 * 看板传入的组织, null when none is handed
	 */
	@SuppressWarnings("unchecked")
	protected List<Long> getOrgList() {
		return (List<Long>) getView().getFormShowParameter().getCustomParams().get("orgids");
	}

	/**
	 * 账户数, as a whole number with thousands separators
	 */
	protected String getNumberFormatAccount(BigDecimal count) {
		return String.format(Locale.ROOT, "%,d", count.toBigInteger());
	}

	/**
	 * 填充饼图: a slice for the main currency and, when given, one for the top other currency
	 */
	protected void drawPiechart(Long mainCurrency, BigDecimal mainCount, Object topCurrencyId, BigDecimal topCount,
			BigDecimal total, String type, String cardName) {
		PieChart.Series series = getView().<PieChart>getControl("piechart").createSeries(cardName);
		addSlice(series, mainCurrency, mainCount, total);
		if (topCurrencyId != null) {
			addSlice(series, topCurrencyId, topCount, total);
		}
	}

	private void addSlice(PieChart.Series series, Object currencyId, BigDecimal count, BigDecimal total) {
		String name = QueryServiceHelper.query("bd_currency", "name",
				new QFilter[] { new QFilter("id", "=", currencyId) }).get(0).getString("name");
		BigDecimal share = total.signum() == 0 ? BigDecimal.ZERO
				: count.multiply(new BigDecimal(100)).divide(total, 0, RoundingMode.HALF_UP);
		series.slices().add(new PieChart.Slice(name, count, share + "%"));
	}

	/**
	 * 最新余额: for each bank account and currency, the balance row with the latest bookdate
	 */
	protected DynamicObject[] getDynamicRecentData(DynamicObject[] balances) {
		Map<List<Object>, DynamicObject> latest = new LinkedHashMap<>();
		for (DynamicObject balance : balances) {
			latest.merge(Arrays.asList(balance.get("bankaccount"), balance.get("currency")), balance,
					(kept, row) -> ((Date) row.get("bookdate")).after((Date) kept.get("bookdate")) ? row : kept);
		}
		return latest.values().toArray(new DynamicObject[0]);
	}
}
