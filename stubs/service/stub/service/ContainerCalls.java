// Container and port calls of the stand-in for the portal's web service, answered from its data file.
package stub.service;

import static stub.service.ServiceStub.divisions;
import static stub.service.ServiceStub.found;
import static stub.service.ServiceStub.has;
import static stub.service.ServiceStub.obj;
import static stub.service.ServiceStub.page;
import static stub.service.ServiceStub.rows;
import static stub.service.ServiceStub.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class ContainerCalls {
	private final StubData data;

	ContainerCalls(StubData data) {
		this.data = data;
	}

	void register(Map<String, ServiceStub.Handler> routes) {
		routes.put("ipcontainerservice/getContainerList", this::list);
		routes.put("ipcontainerservice/getContainerDetail", this::detail);
		routes.put("ipcontainerservice/updateContainer", this::update);
		routes.put("ipportservice/getport", this::ports);
	}

	/** Containers of the divisions by number and B/L (substring), POD (port id) and ETA day range. */
	private JsonObject list(ServiceStub.Call c) {
		Set<String> divisions = divisions(c.p);
		String pod = str(c.p, "POD");
		LocalDate from = StubData.appDay(str(c.p, "fromETA"));
		LocalDate to = StubData.appDay(str(c.p, "toETA"));
		List<StubData.Cntr> hits = data.containers.stream()
				.filter(cntr -> divisions.contains(cntr.division) && has(cntr.cntrNum, str(c.p, "CNTRNumKeyword"))
						&& has(cntr.bl, str(c.p, "BLNumKeyword")) && (pod.isEmpty() || pod.equals(cntr.pod))
						&& (from == null || !StubData.dayOf(cntr.eta).isBefore(from))
						&& (to == null || !StubData.dayOf(cntr.eta).isAfter(to)))
				.collect(Collectors.toList());
		JsonArray list = new JsonArray();
		for (StubData.Cntr cntr : page(hits, c.p, "previousCntrCount")) {
			list.add(obj("cntrNum", cntr.cntrNum, "cntrExtRef", cntr.cntrExtRef, "cntrTitleList",
					rows("B/L No", cntr.bl, "POD", data.portName(cntr.pod), "ETA", StubData.day(cntr.eta))));
		}
		return obj("cntrList", list, "totalCntrCount", String.valueOf(hits.size()));
	}

	private StubData.Cntr container(ServiceStub.Call c) {
		StubData.Cntr cntr = data.container(str(c.p, "cntrNum"));
		String extRef = str(c.p, "cntrExtRef");
		return found(cntr != null && (extRef.isEmpty() || extRef.equals(cntr.cntrExtRef)) ? cntr : null);
	}

	/** Milestones come from the ETA; the six dates are "dd-MMM-yyyy hh:mm a" or "". */
	private JsonObject detail(ServiceStub.Call c) {
		StubData.Cntr cntr = container(c);
		JsonObject result = obj("isTrucking", cntr.isTrucking, "BLs", cntr.bl,
				"milestoneList", rows("Empty Pickup", StubData.show(StubData.plusDays(cntr.eta, -24)),
						"Gate In at " + data.portName(cntr.pol), StubData.show(StubData.plusDays(cntr.eta, -22)),
						"Vessel Departed", StubData.show(StubData.plusDays(cntr.eta, -20)),
						"Vessel Arrived at " + data.portName(cntr.pod), StubData.show(cntr.eta)),
				"warehouse", cntr.warehouse, "trucker", cntr.trucker);
		for (String key : StubData.DATE_KEYS) {
			result.addProperty(key, StubData.show(cntr.dates.get(key)));
		}
		return result;
	}

	/** Takes the fields of the app's ContainerDetals; dates "MM/dd/yyyy HH:mm", "" clears one. */
	private JsonObject update(ServiceStub.Call c) {
		StubData.Cntr cntr = container(c);
		for (String key : StubData.DATE_KEYS) {
			if (c.p.has(key)) {
				String at = StubData.fromApp(str(c.p, key));
				if (at == null) {
					cntr.dates.remove(key);
				} else {
					cntr.dates.put(key, at);
				}
			}
		}
		if (c.p.has("warehouse")) {
			cntr.warehouse = str(c.p, "warehouse");
		}
		if (c.p.has("trucker")) {
			cntr.trucker = str(c.p, "trucker");
		}
		return obj("status", true);
	}

	private JsonObject ports(ServiceStub.Call c) {
		String keyword = str(c.p, "portKeyword");
		List<StubData.Port> hits = data.ports.stream().filter(p -> has(p.id, keyword) || has(p.name, keyword))
				.collect(Collectors.toList());
		JsonArray list = new JsonArray();
		for (StubData.Port p : page(hits, c.p, "previousPortCount")) {
			list.add(obj("id", p.id, "name", p.name));
		}
		return obj("portList", list, "totalPortCount", String.valueOf(hits.size()));
	}
}
