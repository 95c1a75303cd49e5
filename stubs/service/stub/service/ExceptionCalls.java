// Exception calls of the stand-in for the portal's web service, answered from its data file.
package stub.service;

import static stub.service.ServiceStub.divisions;
import static stub.service.ServiceStub.has;
import static stub.service.ServiceStub.obj;
import static stub.service.ServiceStub.page;
import static stub.service.ServiceStub.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class ExceptionCalls {
	private final StubData data;

	ExceptionCalls(StubData data) {
		this.data = data;
	}

	void register(Map<String, ServiceStub.Handler> routes) {
		routes.put("ipexceptionservice/getExceptionList", this::list);
		routes.put("ipexceptionservice/setExceptionAsRead", this::setRead);
		routes.put("ipexceptionservice/getExceptionMessage", this::messages);
		routes.put("ipexceptionservice/getExceptionPOList", this::poList);
		routes.put("ipexceptionservice/replyException", this::reply);
		routes.put("ipexceptionservice/getReferenceType", this::referenceTypes);
	}

	/** The open exceptions of the divisions, filtered by buyer code and reference type, newest first. */
	private JsonObject list(ServiceStub.Call c) {
		Set<String> divisions = divisions(c.p);
		String buyerCode = str(c.p, "buyerCode");
		String referenceType = str(c.p, "referenceType");
		List<StubData.Exc> open = data.exceptions.stream()
				.filter(e -> !e.closed && divisions.contains(e.division) && has(e.buyerCode, buyerCode)
						&& (referenceType.isEmpty() || referenceType.equalsIgnoreCase(e.referenceType)))
				.sorted(Comparator.comparing((StubData.Exc e) -> e.updatedAt).reversed().thenComparing(e -> e.id))
				.collect(Collectors.toList());
		JsonArray list = new JsonArray();
		for (StubData.Exc e : page(open, c.p, "previousExceptionCount")) {
			list.add(obj("exceptionID", e.id, "title", e.title, "subTitle", e.subTitle, "readStatus", e.read,
					"updatedBy", e.updatedBy, "updatedAt", StubData.show(e.updatedAt)));
		}
		long unread = open.stream().filter(e -> !e.read).count();
		return obj("exceptionList", list, "totalExceptionCount",
				obj("openCount", String.valueOf(open.size()), "unreadCount", String.valueOf(unread)));
	}

	private JsonObject setRead(ServiceStub.Call c) {
		StubData.Exc e = data.exception(str(c.p, "exceptionID"));
		if (e != null) {
			e.read = true;
		}
		return obj("status", e != null);
	}

	private JsonObject messages(ServiceStub.Call c) {
		JsonArray list = new JsonArray();
		StubData.Exc e = data.exception(str(c.p, "exceptionID"));
		if (e != null) {
			for (StubData.Note m : e.messages) {
				list.add(obj("message", m.text, "updatedBy", m.by, "updatedAt", StubData.show(m.at)));
			}
		}
		return obj("exceptionMessageList", list);
	}

	private JsonObject poList(ServiceStub.Call c) {
		JsonArray list = new JsonArray();
		StubData.Exc e = data.exception(str(c.p, "exceptionID"));
		if (e != null) {
			for (StubData.PO po : e.pos) {
				JsonObject row = obj("PONum", po.poNum, "PODescription", po.description, "customerDivisionID", po.division);
				// a PO without a description is listed without the field
				if (po.description == null) {
					row.remove("PODescription");
				}
				list.add(row);
			}
		}
		return obj("POList", list);
	}

	/** Adds the message (newest first); with close the exception leaves the open list. */
	private JsonObject reply(ServiceStub.Call c) {
		StubData.Exc e = data.exception(str(c.p, "exceptionID"));
		if (e != null) {
			e.updatedAt = StubData.now();
			e.updatedBy = c.user;
			e.messages.add(0, new StubData.Note(str(c.p, "message"), c.user, e.updatedAt));
			e.closed = e.closed || c.p.has("close") && c.p.get("close").getAsBoolean();
		}
		return obj("status", e != null);
	}

	private JsonObject referenceTypes(ServiceStub.Call c) {
		JsonArray list = new JsonArray();
		for (String type : data.referenceTypes()) {
			list.add(obj("referenceType", type));
		}
		return obj("referenceTypeList", list);
	}
}
