// Stand-in for the shared tmc module that the kd.bos platform hosts: the org of the host's session.
package kd.tmc.fbp.common.helper;

import kd.bos.host.Host;

public class TmcOrgDataHelper {
	public static Long getCurrentOrgId() { return Host.currentOrgId; }
}
