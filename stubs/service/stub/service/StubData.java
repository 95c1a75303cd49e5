// Data of the stand-in for the portal's web service: read from its data file, with the bulky
// series (exceptions, POs, SKUs, containers) expanded from the file's compact seeds.
package stub.service;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

class StubData {
	/** Stored dates use DATA ("yyyy-MM-dd HH:mm"), so their text sorts by time. */
	static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.ENGLISH);
	static final DateTimeFormatter SHOW = new DateTimeFormatterBuilder().parseCaseInsensitive()
			.appendPattern("dd-MMM-yyyy hh:mm a").toFormatter(Locale.ENGLISH);
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
	/** The app's upload format: the hour of the day. */
	static final DateTimeFormatter UPLOAD = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm", Locale.ENGLISH);
	static final String[] DATE_KEYS = { "DCAppointmentDate", "estDeliveryDate", "inlandTruckerDeliveryDate",
			"inWarehouseDate", "emptyCntrAtDCDate", "emptyReturnDate" };

	static class User {
		String userID, password, email, permission;
		boolean changePassword;
		List<String> customers = new ArrayList<>();
	}

	static class Customer {
		String customerID, customerName;
		List<Division> divisions = new ArrayList<>();
	}

	static class Division {
		String customerDivisionID, customerDivisionName;
	}

	static class Port {
		String id, name;
	}

	/** A PO note or an exception message. */
	static class Note {
		String text, by, at;

		Note() {
		}

		Note(String text, String by, String at) {
			this.text = text;
			this.by = by;
			this.at = at;
		}
	}

	static class Cntr {
		String cntrNum, cntrExtRef, division, bl, pol, pod, vessel, voyage, eta, size = "", seal = "";
		String warehouse = "", trucker = "";
		boolean isTrucking;
		List<String> skus = new ArrayList<>();
		Map<String, String> dates = new HashMap<>();
	}

	static class CntrSeries {
		String division, prefix, blPrefix, pol, vessel, voyage, firstEta, warehouse, trucker;
		long first;
		int count, perBL, etaStepDays, truckingEvery;
		List<String> pods, sizes, skus;
	}

	static class Sku {
		String sku, division, description, color, size, unitPrice, origin;
	}

	static class SkuSeries {
		String division, prefix, size, unitPrice, origin;
		long first;
		int count;
		List<String> descriptions, colors;
	}

	static class PO {
		String poNum, division, description, department, divisionCode, eventCode, buyerCode, vendor, orderDate, pol, pod;
		List<String> skus = new ArrayList<>();
		int itemCount, shipmentCount;
		List<Note> notes = new ArrayList<>();
	}

	static class POSeries {
		String division, description, orderDate, pol, pod;
		long first;
		int count, itemCount, shipmentCount;
		List<String> departments, divisionCodes, eventCodes, buyerCodes, vendors, skus;
		List<Note> notes = new ArrayList<>();
	}

	static class Exc {
		String id, division, title, subTitle, buyerCode, referenceType, updatedBy, updatedAt;
		boolean read, closed;
		List<Note> messages = new ArrayList<>();
		List<PO> pos = new ArrayList<>();
	}

	static class ExcSeries {
		String division, idPrefix, latest;
		int count, unreadEvery;
		List<String> titles, buyerCodes, referenceTypes, messages;
	}

	List<String> people;
	List<User> users;
	List<Customer> customers;
	List<Port> ports;
	List<Cntr> containers = new ArrayList<>();
	List<CntrSeries> containerSeries = new ArrayList<>();
	List<Sku> skus = new ArrayList<>();
	List<SkuSeries> skuSeries = new ArrayList<>();
	List<PO> pos = new ArrayList<>();
	List<POSeries> poSeries = new ArrayList<>();
	List<Exc> exceptions = new ArrayList<>();
	List<ExcSeries> exceptionSeries = new ArrayList<>();

	static StubData load(String path) throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
			StubData data = new Gson().fromJson(in, StubData.class);
			data.expand();
			return data;
		}
	}

	private void expand() {
		for (CntrSeries s : containerSeries) {
			for (int i = 1; i <= s.count; i++) {
				Cntr c = new Cntr();
				c.cntrNum = s.prefix + (s.first + i - 1);
				c.cntrExtRef = "EXT-" + c.cntrNum;
				c.division = s.division;
				c.bl = s.blPrefix + String.format("%03d", (i - 1) / s.perBL + 1);
				c.pol = s.pol;
				c.pod = cycle(s.pods, i);
				c.vessel = s.vessel;
				c.voyage = s.voyage;
				c.eta = plusDays(s.firstEta, (long) (i - 1) * s.etaStepDays);
				c.size = cycle(s.sizes, i);
				c.seal = c.size.isEmpty() ? "" : "SL" + (s.first + i - 1);
				c.skus = s.skus;
				c.isTrucking = (i - 1) % s.truckingEvery == 0;
				if (c.isTrucking) {
					c.dates.put("DCAppointmentDate", plusDays(c.eta, 3));
					c.dates.put("estDeliveryDate", plusDays(c.eta, 4));
					c.warehouse = s.warehouse;
					c.trucker = s.trucker;
				}
				containers.add(c);
			}
		}
		for (SkuSeries s : skuSeries) {
			for (int i = 1; i <= s.count; i++) {
				Sku k = new Sku();
				k.sku = s.prefix + (s.first + i - 1);
				k.division = s.division;
				k.description = cycle(s.descriptions, i);
				k.color = cycle(s.colors, i);
				k.size = s.size;
				k.unitPrice = s.unitPrice;
				k.origin = s.origin;
				skus.add(k);
			}
		}
		for (POSeries s : poSeries) {
			for (int i = 1; i <= s.count; i++) {
				PO po = new PO();
				po.poNum = String.valueOf(s.first + i - 1);
				po.division = s.division;
				po.description = s.description + " lot " + i;
				po.department = cycle(s.departments, i);
				po.divisionCode = cycle(s.divisionCodes, i);
				po.eventCode = cycle(s.eventCodes, i);
				po.buyerCode = cycle(s.buyerCodes, i);
				po.vendor = cycle(s.vendors, i);
				po.orderDate = plusDays(s.orderDate, i - 1);
				po.pol = s.pol;
				po.pod = s.pod;
				po.skus = s.skus;
				po.itemCount = s.itemCount;
				po.shipmentCount = s.shipmentCount;
				for (Note n : s.notes) {
					po.notes.add(new Note(n.text, n.by, n.at));
				}
				pos.add(po);
			}
		}
		for (ExcSeries s : exceptionSeries) {
			List<PO> divisionPOs = pos.stream().filter(po -> po.division.equals(s.division)).collect(Collectors.toList());
			for (int i = 1; i <= s.count; i++) {
				Exc e = new Exc();
				e.id = s.idPrefix + String.format("%03d", i);
				e.division = s.division;
				e.title = cycle(s.titles, i) + " - " + e.id;
				e.buyerCode = cycle(s.buyerCodes, i);
				e.referenceType = cycle(s.referenceTypes, i);
				e.subTitle = "Ref: " + e.referenceType + " / Buyer: " + e.buyerCode;
				e.read = (i - 1) % s.unreadEvery != 0;
				e.updatedAt = plusMinutes(s.latest, -300L * (i - 1));
				e.updatedBy = cycle(people, i);
				// newest message first
				for (int m = 0; m <= (i - 1) % 3; m++) {
					e.messages.add(new Note(cycle(s.messages, i + m), cycle(people, i + m + 1), plusMinutes(e.updatedAt, -180L * m)));
				}
				// every 5th exception has no PO, every 4th has two
				if (!divisionPOs.isEmpty() && i % 5 != 0) {
					e.pos.add(cycle(divisionPOs, i));
					if (i % 4 == 0 && divisionPOs.size() > 1) {
						e.pos.add(cycle(divisionPOs, i + 1));
					}
				}
				exceptions.add(e);
			}
		}
	}

	/** Element i (1-based) of a list used round and round. */
	static <T> T cycle(List<T> list, int i) {
		return list.get((i - 1) % list.size());
	}

	User user(String userID) {
		return users.stream().filter(u -> u.userID.equals(userID)).findFirst().orElse(null);
	}

	Customer customer(String customerID) {
		return customers.stream().filter(c -> c.customerID.equals(customerID)).findFirst().orElse(null);
	}

	/** A division's name; a customer without divisions is its own division. */
	String divisionName(String divisionID) {
		for (Customer c : customers) {
			if (c.customerID.equals(divisionID)) {
				return c.customerName;
			}
			for (Division d : c.divisions) {
				if (d.customerDivisionID.equals(divisionID)) {
					return d.customerDivisionName;
				}
			}
		}
		return divisionID;
	}

	String portName(String id) {
		return ports.stream().filter(p -> p.id.equals(id)).map(p -> p.name).findFirst().orElse(id);
	}

	PO po(String division, String poNum) {
		return pos.stream().filter(po -> po.division.equals(division) && po.poNum.equals(poNum)).findFirst().orElse(null);
	}

	Sku sku(String division, String skuNum) {
		return skus.stream().filter(k -> k.division.equals(division) && k.sku.equals(skuNum)).findFirst().orElse(null);
	}

	String skuDescription(String skuNum) {
		return skus.stream().filter(k -> k.sku.equals(skuNum)).map(k -> k.description).findFirst().orElse("");
	}

	Exc exception(String id) {
		return exceptions.stream().filter(e -> e.id.equals(id)).findFirst().orElse(null);
	}

	Cntr container(String cntrNum) {
		return containers.stream().filter(c -> c.cntrNum.equals(cntrNum)).findFirst().orElse(null);
	}

	List<Cntr> containersOf(String division) {
		return containers.stream().filter(c -> c.division.equals(division)).collect(Collectors.toList());
	}

	/** Every reference type the exceptions use, in order of first appearance. */
	List<String> referenceTypes() {
		LinkedHashSet<String> types = new LinkedHashSet<>();
		for (ExcSeries s : exceptionSeries) {
			types.addAll(s.referenceTypes);
		}
		for (Exc e : exceptions) {
			types.add(e.referenceType);
		}
		return new ArrayList<>(types);
	}

	/** The SKU of item j (1-based) of a PO. */
	static String itemSku(PO po, int j) {
		return cycle(po.skus, j);
	}

	static int itemQty(int j) {
		return 100 + 10 * j;
	}

	static String preAdviceNum(PO po, int k) {
		return "PA" + po.poNum + "-" + String.format("%02d", k);
	}

	/** The containers of shipment k (1-based) of a PO: one or two of its division's containers. */
	List<Cntr> shipmentContainers(PO po, int k) {
		List<Cntr> all = containersOf(po.division);
		List<Cntr> picked = new ArrayList<>();
		if (all.isEmpty()) {
			return picked;
		}
		int first = Math.floorMod(po.poNum.hashCode() + k, all.size());
		picked.add(all.get(first));
		if (k % 2 == 1 && all.size() > 1) {
			picked.add(all.get((first + 1) % all.size()));
		}
		return picked;
	}

	static String plusMinutes(String at, long minutes) {
		return LocalDateTime.parse(at, DATA).plusMinutes(minutes).format(DATA);
	}

	static String plusDays(String at, long days) {
		return plusMinutes(at, days * 1440);
	}

	static String now() {
		return LocalDateTime.now().format(DATA);
	}

	/** "dd-MMM-yyyy hh:mm a", or "" for no date. */
	static String show(String at) {
		return at == null || at.isEmpty() ? "" : LocalDateTime.parse(at, DATA).format(SHOW);
	}

	static String day(String at) {
		return at == null || at.isEmpty() ? "" : LocalDateTime.parse(at, DATA).format(DAY);
	}

	/** A date the app sent ("MM/dd/yyyy HH:mm") as stored; null for "". */
	static String fromApp(String value) {
		return value == null || value.isEmpty() ? null : LocalDateTime.parse(value, UPLOAD).format(DATA);
	}

	/** The day of an ETA bound the app sent ("MM/dd/yyyy HH:mm"); null for "". */
	static LocalDate appDay(String value) {
		return value == null || value.isEmpty() ? null : LocalDateTime.parse(value, UPLOAD).toLocalDate();
	}

	static LocalDate dayOf(String at) {
		return LocalDateTime.parse(at, DATA).toLocalDate();
	}
}
