/*
 * Dashboard card that counts the bank accounts of the organisations returned by getOrgList and
 * shows the result. afterCreateNewData runs the whole calculation once: it loads accounts in
 * normal or closing status and writes the total to the summoney label. It then splits the accounts
 * by default currency for the pie chart and counts cash-pool accounts and zero-balance non-pool
 * accounts for the lower labels. Clicking summoney opens the account summary report, filtered by
 * the same organisations and statuses.
 */
package kd.tmc.mon.formplugin.index;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.ShowType;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.control.events.ClickListener;
import kd.bos.orm.query.QFilter;
import kd.bos.report.ReportShowParameter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.helper.TmcOrgDataHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.mon.common.helper.OrgHelper;

/**
 * Plugin for the account-information card; the only per-instance state is the localized card
 * title, which is passed to drawPiechart.
 */
public class AccountInformationPlugin extends CommonMethodsPlugin implements ClickListener {
	
	/**
	 * 卡片名称
	 */
	private String cardName = ResManager.loadKDString("账户信息", "AccountInformationPlugin_0",
			"tmc-mon-formplugin", new Object[0]);
	
	/**
     * 注册监听事件
     * @param e : 解析传入事件
     */
	@Override
	public void registerListener(EventObject e) {
		super.registerListener(e);
		addClickListeners("summoney");
		// Turns on timer-elapsed notifications for this form.
		getView().getFormShowParameter().setListentimerElapsed(true);
	}

	@Override
	public void afterCreateNewData(EventObject e) {
		super.afterCreateNewData(e);
		// The card is filled only here, once per new data; clicks do not recalculate it.
		getSumMoney();
	}
	
	/**
	 * 账户总数
	 */
	private void getSumMoney() {
		List<Long> orgList = getOrgList();
		// With no organisation list the card is left untouched and no tip is shown.
		if (orgList == null) {
			return;
		}
		// 获取条件组织的所有银行账户
		QFilter orgFilter = new QFilter("company", "in", orgList.toArray());
		QFilter acctstatus = new QFilter("acctstatus", "in",
				new String[] { "normal", "closing" });
		// 获取当前组织本位币
		Long currency = OrgHelper.getMainCurrency(TmcOrgDataHelper.getCurrentOrgId());
		// A missing main currency, or a currency id of 0, skips all queries and only shows a tip
		// asking for the organisation's main currency.
		if (currency != null && !"0".equals(String.valueOf(currency))) {
			Map<Object, DynamicObject> bankAcctMap = BusinessDataServiceHelper.loadFromCache("bd_accountbanks",
					"id,company,currency,defaultcurrency", new QFilter[] { orgFilter, acctstatus });
			DynamicObject[] bankAccts = bankAcctMap.values().toArray(new DynamicObject[0]);
			// The headline figure is an account count, not an amount, even though the variable and
			// label are named for money.
			BigDecimal sumMoney = new BigDecimal(bankAccts.length);
			Label label = getView().getControl("summoney");
			label.setText(getNumberFormatAccount(sumMoney));
			// 按照缓存的账户计算币种
			HashMap<String, Object> returnData = sumAcctsNotMainCurrency(bankAccts, currency);
			// 本位币银行账户的个数
			BigDecimal sumMoneyMainCurrency = (BigDecimal) returnData.get("MainCurrency");
			// 最大个数
			Object sumMoneyNotMainCurrency = returnData.get("maxTotal");
			// 非主币种最多的币种
			Object currencyId = returnData.get("maxCurrencyId");
			// 填充饼图
			drawPiechart(currency, sumMoneyMainCurrency, currencyId, (BigDecimal) sumMoneyNotMainCurrency, sumMoney,
					"account", cardName);
			// Accounts without a default currency are skipped by the currency split but still
			// count in sumMoney, so the pie parts can add up to less than the total.
			HashMap<String, BigDecimal> returnMap = sumCashPoolAccts(bankAccts, orgList);
			BigDecimal sumCashPool = returnMap.get("sumPoolAcct");
			BigDecimal balanceZeroAcct = returnMap.get("balanceZeroAcct");
			Label ticketnameLabel = getView().getControl("ticketname");
			Label ticketcountLabel = getView().getControl("ticketcount");
			Label ticketmoneyLabel = getView().getControl("ticketmoney");
			Label countLabel = getView().getControl("count");
			// Four cases: with no pool accounts, the zero-balance figure takes the first label
			// pair (ticketname/ticketmoney). Otherwise the pool count takes that pair and the
			// zero-balance figure moves to the second pair (ticketcount/count). A zero value
			// clears its labels by setting null.
			if (BigDecimal.ZERO.compareTo(sumCashPool) == 0) {
				if (BigDecimal.ZERO.compareTo(balanceZeroAcct) == 0) {
					ticketnameLabel.setText(null);
					ticketcountLabel.setText(null);
					ticketmoneyLabel.setText(null);
					countLabel.setText(null);
				} else {
					ticketnameLabel.setText(ResManager.loadKDString("余额为零的非资金池账户数",
							"AccountInformationPlugin_2", "tmc-mon-formplugin", new Object[0]));
					ticketmoneyLabel.setText(getNumberFormatAccount(balanceZeroAcct));
					ticketcountLabel.setText(null);
					countLabel.setText(null);
				}
			} else {
				ticketnameLabel.setText(ResManager.loadKDString("资金池账户数", "AccountInformationPlugin_3",
						"tmc-mon-formplugin", new Object[0]));
				ticketmoneyLabel.setText(getNumberFormatAccount(sumCashPool));
				if (BigDecimal.ZERO.compareTo(balanceZeroAcct) == 0) {
					ticketcountLabel.setText(null);
					countLabel.setText(null);
				} else {
					ticketcountLabel.setText(ResManager.loadKDString("余额为零的非资金池账户数",
							"AccountInformationPlugin_2", "tmc-mon-formplugin", new Object[0]));
					countLabel.setText(getNumberFormatAccount(balanceZeroAcct));
				}
			}

		} else {
			getView().showTipNotification(ResManager.loadKDString("请设置组织本位币种",
					"AccountInformationPlugin_1", "tmc-mon-formplugin", new Object[0]));
		}
	}
	
	/**
	 * 算出资金池账户数量及余额为零的非资金池账户数量
	 * @param bankAccts 所有银行账户
	 * @param orgList 当前组织
	 */
	private HashMap<String, BigDecimal> sumCashPoolAccts(DynamicObject[] bankAccts, List<Long> orgList) {
		// 加载组织下的资金池账户组
		QFilter idsFilter = new QFilter("company", "in", orgList.toArray());
		Map<Object,DynamicObject> acctgroups = BusinessDataServiceHelper.loadFromCache("fca_acctgroup",
				"id,accountbank,currency,entrys,entrys.bankacct", new QFilter[] {idsFilter});
		// Collects the id of each group's main account (accountbank) and of every account listed
		// in its entries; the set removes duplicates, so an account in two groups counts once.
		HashSet<Object> acctSet=new HashSet<>(acctgroups.size());
		for(DynamicObject acctgroup:acctgroups.values()) {
			// Groups without a main account are skipped entirely, including their entry accounts.
			if(acctgroup.getDynamicObject("accountbank")==null) {
				continue;
			}
			Long  accountbank=(Long) acctgroup.getDynamicObject("accountbank").getPkValue();
			DynamicObjectCollection entrys=acctgroup.getDynamicObjectCollection("entrys");
			acctSet.add(accountbank);
			for(DynamicObject entry:entrys) {
				DynamicObject bankacct=entry.getDynamicObject("bankacct");
				if(bankacct!=null){
					Long  bankacctId=(Long) bankacct.getPkValue();
					acctSet.add(bankacctId);
				}
			}
		}
		// The pool count is the size of this set. It comes from the groups, not from bankAccts, so
		// the status filter in getSumMoney does not apply to it.
		BigDecimal sumAccts = new BigDecimal(acctSet.size());
		// 找出非资金池银行账户
		ArrayList<Long> outPoolids=new ArrayList<>(10);
		for(DynamicObject bankAcct: bankAccts) {
			Long accountbank=(Long) bankAcct.getPkValue();
			// Any loaded account whose id is not in a pool group is treated as a non-pool account.
			if(!acctSet.contains(accountbank)) {
				outPoolids.add(accountbank);
			}
		}

		//根据非资金池银行账户查询账户余额
		QFilter bankaccountQf = new QFilter("bankaccount", "in", outPoolids.toArray());
		DynamicObjectCollection accountbalanceAll = QueryServiceHelper.query("cas_accountbalance",
				"id,bankaccount,currency,amount,bookdate", new QFilter[] { bankaccountQf });
		// Only the records returned by getDynamicRecentData are checked, not every balance row
		// from the query.
		DynamicObject[] accountbalances = getDynamicRecentData(accountbalanceAll.toArray(new DynamicObject[0]));
		HashSet<Long> hasMoneyacct=new HashSet<>();
		HashSet<Long> notMoneyacct=new HashSet<>();
		for (Long bankAcctId : outPoolids) {
			for (DynamicObject accountbalance : accountbalances) {
				Long bankaccountId = accountbalance.getLong("bankaccount");
				if (String.valueOf(bankAcctId).equals(String.valueOf(bankaccountId))) {
					BigDecimal amount = accountbalance.getBigDecimal("amount");
					// A null amount counts as having money. An account with no balance record at
					// all lands in neither set and is never counted as zero-balance.
					if (amount!=null &&amount.compareTo(BigDecimal.ZERO)==0) {
						notMoneyacct.add(bankaccountId);
					} else { 	
						hasMoneyacct.add(bankaccountId);
					}
				}
			}
		}
		BigDecimal totalBalanceZeroAcct =BigDecimal.ZERO ;
		// An account counts as zero-balance only if none of its records is non-zero. For example,
		// account A with records 0 and 5 is in both sets and is skipped, while account B with a
		// single record of 0 adds 1.
		for(Long aLong:notMoneyacct) {
			if (!hasMoneyacct.contains(aLong)) {
				totalBalanceZeroAcct=totalBalanceZeroAcct.add(BigDecimal.ONE);
			}
		}
		HashMap<String, BigDecimal> returnData = new HashMap<>(2);
		returnData.put("sumPoolAcct", sumAccts);
		returnData.put("balanceZeroAcct", totalBalanceZeroAcct);
		return returnData;
	}

	/**
	 * 算出非主币种的账户最多的币种
	 * 
	 * @param bankAccts 账户集合
	 * @param currency 本位币
	 */
	private HashMap<String, Object> sumAcctsNotMainCurrency(DynamicObject[] bankAccts, Long currency) {
		Long maxCurrencyId = null;
		BigDecimal maxTotal = BigDecimal.ZERO;
		BigDecimal bankSumMoney = BigDecimal.ZERO;
		HashMap<String, Object> returnData = new HashMap<>();
		if (bankAccts != null && bankAccts.length > 0) {
			HashMap<Long, List<DynamicObject>> dataMap = new HashMap<>();
			for (DynamicObject bankAcct : bankAccts) {
				DynamicObject defaultCurrency = bankAcct.getDynamicObject("defaultcurrency");
				// Accounts with no default currency are counted nowhere in this split.
				if (defaultCurrency == null || EmptyUtil.isEmpty(defaultCurrency.getPkValue())) {
					continue;
				}
				Long currencyId = (Long) defaultCurrency.getPkValue();
				// Ids are compared as strings, so a main-currency id of 1 matches a Long 1
				// regardless of object identity.
				if (!String.valueOf(currency).equals(String.valueOf(currencyId))) {
					List<DynamicObject> acctList = dataMap.get(currencyId);
					if (acctList == null || acctList.size() < 1) {
						acctList = new ArrayList<>();
						acctList.add(bankAcct);
						dataMap.put(currencyId, acctList);
					} else {
						acctList.add(bankAcct);
						dataMap.put(currencyId, acctList);
					}
				} else {
					bankSumMoney = bankSumMoney.add(BigDecimal.ONE);
				}
			}

			// Picks the foreign currency with the most accounts. For example, with main currency 1
			// and account defaults 1,1,2,3,3, the method returns MainCurrency 2, maxTotal 2 and
			// maxCurrencyId 3.
			for (Entry<Long, List<DynamicObject>> entry : dataMap.entrySet()) {
				List<DynamicObject> acctList = entry.getValue();
				if (maxTotal == null) {
					maxTotal = new BigDecimal(acctList.size());
					maxCurrencyId = entry.getKey();
				}
				maxTotal = maxTotal.compareTo(new BigDecimal(acctList.size())) > 0 ? maxTotal
						: new BigDecimal(acctList.size());
				// maxTotal is compared after it has been updated, so when counts are equal the
				// entry met later wins; HashMap iteration order decides such ties.
				maxCurrencyId = maxTotal.compareTo(new BigDecimal(acctList.size())) > 0 ? maxCurrencyId : entry.getKey();
			}
		}
		// With no accounts, or only main-currency ones, maxTotal is 0 and maxCurrencyId stays
		// null.
		returnData.put("maxTotal", maxTotal);
		returnData.put("maxCurrencyId", maxCurrencyId);
		returnData.put("MainCurrency", bankSumMoney);
		return returnData;

	}
	
	/**
     * 打开账户汇总报表
     */
	private void showFormCapitalSumRpt() {
		ReportShowParameter showParameter = new ReportShowParameter();
		showParameter.setFormId("am_acctsummaryrpt");
		Map<String, Object> params = new HashMap<>();
		showParameter.setCustomParams(params);
		showParameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
		// 设置过滤条件
		ReportQueryParam queryParam = new ReportQueryParam();
		FilterInfo filter = new FilterInfo();
		// Queries by organisation, using the same organisation list and the same normal/closing
		// statuses that produced the card count, so the report matches the headline number.
		filter.addFilterItem("filter_queryway", "org");// 根据组织查询
		filter.addFilterItem("filter_company_id", super.getOrgList());
		filter.addFilterItem("filter_status", "normal,closing");
		filter.addFilterItem("filter_isincludefinorg", Boolean.TRUE);
		queryParam.setFilter(filter);
		showParameter.setQueryParam(queryParam);
		showParameter.setLinkQuery(true);
		// The page id is derived from this view's id, so every click from this card passes the
		// same id.
		showParameter.setPageId(this.getView().getPageId() + "fromacct"); // 给页面赋予唯一标识
		getView().showForm(showParameter);
	}

	@Override
	public void click(EventObject evt) {
		super.click(evt);
		Control c=(Control) evt.getSource();
		// The key is lower-cased before comparing, so the match against summoney ignores case.
		String key=c.getKey().toLowerCase();
		if("summoney".equals(key)) {
			showFormCapitalSumRpt();
		}
	}
}
