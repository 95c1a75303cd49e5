// PO and SKU calls of the stand-in for the portal's web service, answered from its data file.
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

class OrderCalls {
	private final StubData data;

	OrderCalls(StubData data) {
		this.data = data;
	}

	void register(Map<String, ServiceStub.Handler> routes) {
		routes.put("ipposervice/getPOList", this::poList);
		routes.put("ipposervice/getPODetail", this::poDetail);
		routes.put("ipposervice/getPOItemList", this::itemList);
		routes.put("ipposervice/getPOItemDetail", this::itemDetail);
		routes.put("ipposervice/getPOShipmentList", this::shipmentList);
		routes.put("ipposervice/getPOShipmentDetail", this::shipmentDetail);
		routes.put("ipnoteslogservice/getponotelist", this::noteList);
		routes.put("ipnoteslogservice/replyponote", this::replyNote);
		routes.put("ipskuservice/getSKUList", this::skuList);
		routes.put("ipskuservice/getSKUDescription", this::skuDetail);
		routes.put("ipskuservice/getSKUPOList", this::skuPOList);
		routes.put("ipskuservice/getSKUContainerList", this::skuContainerList);
	}

	private StubData.PO po(ServiceStub.Call c) {
		return found(data.po(str(c.p, "customerDivisionID"), str(c.p, "PONum")));
	}

	/** POs of the divisions matching every search field given (substring, any case). */
	private JsonObject poList(ServiceStub.Call c) {
		Set<String> divisions = divisions(c.p);
		List<StubData.PO> hits = data.pos.stream()
				.filter(po -> divisions.contains(po.division) && has(po.poNum, str(c.p, "PONumKeyword"))
						&& has(po.department, str(c.p, "department")) && has(po.divisionCode, str(c.p, "division"))
						&& has(po.eventCode, str(c.p, "eventCode")) && has(po.buyerCode, str(c.p, "buyerCode"))
						&& has(po.vendor, str(c.p, "vendor")))
				.collect(Collectors.toList());
		JsonArray list = new JsonArray();
		for (StubData.PO po : page(hits, c.p, "previousPOCount")) {
			list.add(obj("PONum", po.poNum, "PODescription", po.description, "customerDivisionID", po.division));
		}
		return obj("POList", list, "totalPOCount", String.valueOf(hits.size()));
	}

	private JsonObject poDetail(ServiceStub.Call c) {
		StubData.PO po = po(c);
		int quantity = IntStream.rangeClosed(1, po.itemCount).map(StubData::itemQty).sum();
		return obj("POHeaderList", rows("PO No", po.poNum, "Description", po.description, "Vendor", po.vendor,
						"Buyer Code", po.buyerCode, "Order Date", StubData.day(po.orderDate),
						"Status", po.shipmentCount > 0 ? "Shipped" : "Open"),
				"POGeneralList", rows("Department", po.department, "Division", po.divisionCode, "Event Code", po.eventCode,
						"Port of Loading", data.portName(po.pol), "Port of Discharge", data.portName(po.pod),
						"Total Items", String.valueOf(po.itemCount), "Total Quantity", String.valueOf(quantity)));
	}

	/** Items 1..itemCount; item j carries SKU j of the PO's SKU list, used round and round. */
	private JsonObject itemList(ServiceStub.Call c) {
		StubData.PO po = po(c);
		List<Integer> items = IntStream.rangeClosed(1, po.itemCount).boxed().collect(Collectors.toList());
		JsonArray list = new JsonArray();
		for (int j : page(items, c.p, "previousItemCount")) {
			String sku = StubData.itemSku(po, j);
			list.add(obj("itemNumber", String.format("%03d", j),
					"itemTitle", sku + " " + data.skuDescription(sku) + ", Qty " + StubData.itemQty(j)));
		}
		return obj("POItemList", list, "totalItemCount", String.valueOf(po.itemCount));
	}

	private JsonObject itemDetail(ServiceStub.Call c) {
		StubData.PO po = po(c);
		int j = Integer.parseInt(str(c.p, "itemNum"));
		if (j < 1 || j > po.itemCount) {
			found(null);
		}
		String skuNum = StubData.itemSku(po, j);
		StubData.Sku sku = data.sku(po.division, skuNum);
		return obj("POItemDetailList", rows("Item No", String.format("%03d", j), "SKU", skuNum,
				"Description", data.skuDescription(skuNum), "Color", sku == null ? "" : sku.color,
				"Size", sku == null ? "" : sku.size, "Quantity", String.valueOf(StubData.itemQty(j)),
				"Unit Price", sku == null ? "" : sku.unitPrice, "Vendor", po.vendor));
	}

	/** ETA of shipment k: its first container's, else 30 days after the order. */
	private static String shipmentEta(StubData.PO po, List<StubData.Cntr> containers) {
		return containers.isEmpty() ? StubData.plusDays(po.orderDate, 30) : containers.get(0).eta;
	}

	private JsonObject shipmentList(ServiceStub.Call c) {
		StubData.PO po = po(c);
		List<Integer> shipments = IntStream.rangeClosed(1, po.shipmentCount).boxed().collect(Collectors.toList());
		JsonArray list = new JsonArray();
		for (int k : page(shipments, c.p, "previousShipmentCount")) {
			List<StubData.Cntr> containers = data.shipmentContainers(po, k);
			String eta = shipmentEta(po, containers);
			list.add(obj("preAdviceNum", StubData.preAdviceNum(po, k), "shipmentTitleList",
					rows("Ship Mode", "Ocean", "ETD", StubData.day(StubData.plusDays(eta, -18)), "ETA", StubData.day(eta),
							"Containers", String.valueOf(containers.size()))));
		}
		return obj("POShipmentList", list, "totalShipmentCount", String.valueOf(po.shipmentCount));
	}

	/** The pre-advice's rows, then its containers grouped by B/L; a container without size has no rows. */
	private JsonObject shipmentDetail(ServiceStub.Call c) {
		String preAdviceNum = str(c.p, "preAdviceNum");
		for (StubData.PO po : data.pos) {
			for (int k = 1; k <= po.shipmentCount; k++) {
				if (!po.division.equals(str(c.p, "customerDivisionID")) || !StubData.preAdviceNum(po, k).equals(preAdviceNum)) {
					continue;
				}
				List<StubData.Cntr> containers = data.shipmentContainers(po, k);
				String eta = shipmentEta(po, containers);
				Map<String, List<StubData.Cntr>> byBL = new LinkedHashMap<>();
				for (StubData.Cntr cntr : containers) {
					byBL.computeIfAbsent(cntr.bl, bl -> new ArrayList<>()).add(cntr);
				}
				JsonArray bls = new JsonArray();
				for (List<StubData.Cntr> group : byBL.values()) {
					StubData.Cntr first = group.get(0);
					JsonArray cntrs = new JsonArray();
					for (StubData.Cntr cntr : group) {
						cntrs.add(obj("cntrNum", cntr.cntrNum, "cntrDetailList", cntr.size.isEmpty() ? new JsonArray()
								: rows("Size/Type", cntr.size, "Seal No", cntr.seal, "ETA", StubData.show(cntr.eta))));
					}
					bls.add(obj("BLNum", first.bl, "BLDetailList", rows("Vessel / Voyage", first.vessel + " / " + first.voyage,
							"Port of Loading", data.portName(first.pol), "Port of Discharge", data.portName(first.pod),
							"ETA", StubData.day(first.eta)), "POCntrList", cntrs));
				}
				return obj("POShipmentDetailList", rows("PO No", po.poNum, "Ship Mode", "Ocean",
						"Port of Loading", data.portName(po.pol), "Port of Discharge", data.portName(po.pod),
						"ETD", StubData.day(StubData.plusDays(eta, -18)), "ETA", StubData.day(eta)), "BLs", bls);
			}
		}
		return found(null);
	}

	private JsonObject noteList(ServiceStub.Call c) {
		JsonArray list = new JsonArray();
		for (StubData.Note n : po(c).notes) {
			list.add(obj("note", n.text, "updatedBy", n.by, "updatedAt", StubData.show(n.at)));
		}
		return obj("PONoteList", list);
	}

	/** Adds the note, newest first. */
	private JsonObject replyNote(ServiceStub.Call c) {
		po(c).notes.add(0, new StubData.Note(str(c.p, "note"), c.user, StubData.now()));
		return obj("status", true);
	}

	private JsonObject skuList(ServiceStub.Call c) {
		Set<String> divisions = divisions(c.p);
		List<StubData.Sku> hits = data.skus.stream()
				.filter(k -> divisions.contains(k.division) && has(k.sku, str(c.p, "SKUNumKeyword")))
				.collect(Collectors.toList());
		JsonArray list = new JsonArray();
		for (StubData.Sku k : page(hits, c.p, "previousSKUCount")) {
			list.add(obj("SKUNum", k.sku, "SKUDescription", k.description, "SKUDivisionID", k.division));
		}
		return obj("SKUList", list, "totalSKUCount", String.valueOf(hits.size()));
	}

	private JsonObject skuDetail(ServiceStub.Call c) {
		StubData.Sku k = found(data.sku(str(c.p, "customerDivisionID"), str(c.p, "SKUNum")));
		return obj("SKUDetailList", rows("SKU No", k.sku, "Description", k.description,
				"Division", data.divisionName(k.division), "Color", k.color, "Size", k.size,
				"Unit Price", k.unitPrice, "Origin", k.origin));
	}

	/** POs of the SKU's division with an item of the SKU. */
	private JsonObject skuPOList(ServiceStub.Call c) {
		String division = str(c.p, "customerDivisionID");
		String sku = str(c.p, "SKUNum");
		List<JsonObject> hits = new ArrayList<>();
		for (StubData.PO po : data.pos) {
			int quantity = IntStream.rangeClosed(1, po.itemCount).filter(j -> StubData.itemSku(po, j).equals(sku))
					.map(StubData::itemQty).sum();
			if (po.division.equals(division) && quantity > 0) {
				hits.add(obj("PONum", po.poNum, "POTitleList", rows("Description", po.description, "Vendor", po.vendor,
						"Quantity", String.valueOf(quantity))));
			}
		}
		JsonArray list = new JsonArray();
		page(hits, c.p, "previousPOCount").forEach(list::add);
		return obj("SKUPOList", list, "totalPOCount", String.valueOf(hits.size()));
	}

	/** Containers of the SKU's division carrying the SKU (the app sends the offset as previousPOCount). */
	private JsonObject skuContainerList(ServiceStub.Call c) {
		String sku = str(c.p, "SKUNum");
		List<StubData.Cntr> hits = data.containersOf(str(c.p, "customerDivisionID")).stream()
				.filter(cntr -> cntr.skus.contains(sku)).collect(Collectors.toList());
		JsonArray list = new JsonArray();
		for (StubData.Cntr cntr : page(hits, c.p, "previousPOCount")) {
			list.add(obj("cntrNum", cntr.cntrNum, "cntrTitleList", rows("B/L No", cntr.bl, "ETA", StubData.day(cntr.eta)),
					"cntrDetailList", rows("Container No", cntr.cntrNum, "B/L No", cntr.bl, "Size/Type", cntr.size,
							"Vessel / Voyage", cntr.vessel + " / " + cntr.voyage, "Port of Loading", data.portName(cntr.pol),
							"Port of Discharge", data.portName(cntr.pod), "ETA", StubData.show(cntr.eta))));
		}
		return obj("SKUCntrList", list, "totalCntrCount", String.valueOf(hits.size()));
	}
}
