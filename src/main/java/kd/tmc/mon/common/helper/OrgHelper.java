package kd.tmc.mon.common.helper;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class OrgHelper {

	/**
	 * 组织本位币: null when the org is not found, 0 when it has no main currency.
	 */
	public static Long getMainCurrency(Long orgId) {
		DynamicObjectCollection orgs = QueryServiceHelper.query("bos_org", "basecurrency",
				new QFilter[] { new QFilter("id", "=", orgId) });
		return orgs.isEmpty() ? null : orgs.get(0).getLong("basecurrency");
	}
}
