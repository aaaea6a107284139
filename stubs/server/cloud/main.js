// Cloud code of the dangjib stub server (loaded by parse-server from index.js).
//
// The cloud functions (Parse.Cloud.define) that the app's jobs call through
// ParseCloud.callFunctionInBackground, computed from the rows stored in parse-server.
// Use the global Parse (already initialised with the master key) and pass
// { useMasterKey: true } for reads/writes that must bypass ACLs.
'use strict';

const MASTER = Object.freeze({ useMasterKey: true });

// An error as the app's DangjibException reads it: the Parse error code, and the message as the
// JSON text {"code":n,"message":"…"}.
function fail(code, message) {
  return new Parse.Error(code, JSON.stringify({ code, message }));
}

// The signed-in caller, or the invalid-session error (209).
function requireUser(request) {
  if (!request.user) throw fail(Parse.Error.INVALID_SESSION_TOKEN, '로그인이 필요합니다.');
  return request.user;
}

// Parse.Cloud.define for a dotted name ("HouseClean.wanted"): parse-server files it in a store of
// its namespace ("HouseClean"), which it does not make itself, so the namespace is defined first as
// an empty store.
const namespaces = new Set();
function defineDotted(name, handler) {
  const namespace = name.slice(0, name.lastIndexOf('.'));
  if (!namespaces.has(namespace)) Parse.Cloud.define(namespace, Object.create(null));
  namespaces.add(namespace);
  Parse.Cloud.define(name, handler);
}

// --- cloud functions go below this line, one section per area ---

// --- reservation detail: the reservation, its cancel, re-match dates and re-match requests ---

// A re-match moves to one of the next 14 days (Korean time), at a start on the hour from 9 to 18
// o'clock; a reservation with no start time or hours takes that whole day of its provider.
const WANTABLE_DAYS = 14;
const DAY_START = 9;
const DAY_END = 18;
// A pointer field holds one class only, so a reservation keeps its provider in the field of that
// provider's class; getReservation hands it out as provider.
const PROVIDER_FIELDS = { HouseCleanCleaner: 'houseCleanCleaner', MoveCleanProvider: 'moveCleanProvider', DayBaseProvider: 'dayBaseProvider' };
const providerOf = (reservation) => Object.values(PROVIDER_FIELDS).map((field) => reservation.get(field)).find(Boolean);

// The caller's reservation of that id, with its provider (101 when the caller has none).
async function ownReservation(request, reservationId) {
  const consumer = requireUser(request).get('consumer');
  const reservation = await new Parse.Query('Reservation').equalTo('consumer', consumer).include(Object.values(PROVIDER_FIELDS))
    .get(reservationId, MASTER).catch(() => null);
  if (!reservation) throw fail(Parse.Error.OBJECT_NOT_FOUND, '예약을 찾을 수 없습니다.');
  return reservation;
}

// [{value, label}]: the days (yyyyMMdd), or the start times (HHmm) of params.date, on which one
// of the providers is free for `hours` hours (the whole day without); never the reservation's own
// booked date.
async function wantableDates(providers, hours, params, bookedDate) {
  if (!providers.length) return [];
  hours = hours || DAY_END - DAY_START;
  const field = PROVIDER_FIELDS[providers[0].className];
  const today = new Date(Date.now() + 9 * 3600e3);
  const days = params.date ? [params.date] : Array.from({ length: WANTABLE_DAYS }, (_, i) =>
    new Date(Date.UTC(today.getUTCFullYear(), today.getUTCMonth(), today.getUTCDate() + 1 + i))
      .toISOString().slice(0, 10).replace(/-/g, '')).filter((day) => day !== bookedDate);
  const booked = await new Parse.Query('Reservation').containedIn(field, providers)
    .containedIn('bookedDate', days).notEqualTo('isCanceled', true).limit(1000).find(MASTER);
  const free = (day, start) => providers.some((provider) => !booked.some((reservation) => {
    const from = reservation.get('startTime') ? Number(reservation.get('startTime').slice(0, 2)) : DAY_START;
    const to = from + (reservation.get('cleaningHours') || DAY_END - DAY_START);
    return reservation.get(field).id === provider.id && reservation.get('bookedDate') === day
      && start < to && from < start + hours;
  }));
  const starts = Array.from({ length: DAY_END - hours - DAY_START + 1 }, (_, i) => DAY_START + i);
  if (params.date) {
    return starts.filter((start) => free(params.date, start)).map((start) => {
      const hour = String(start).padStart(2, '0');
      return { value: `${hour}00`, label: `${hour}:00` };
    });
  }
  return days.filter((day) => starts.some((start) => free(day, start))).map((day) => ({
    value: day,
    label: new Date(`${day.slice(0, 4)}-${day.slice(4, 6)}-${day.slice(6)}T00:00:00Z`)
      .toLocaleDateString('ko-KR', { timeZone: 'UTC', month: 'long', day: 'numeric', weekday: 'short' }),
  }));
}

// The providers in the area of the reservation's own provider (none without one).
async function areaProviders(reservation) {
  const provider = providerOf(reservation);
  return provider ? new Parse.Query(provider.className).equalTo('actingArea', provider.get('actingArea')).limit(1000).find(MASTER) : [];
}

Parse.Cloud.define('getReservation', async (request) => {
  const reservation = await ownReservation(request, request.params.reservationId);
  // The pay rows go out as the app's payEntity objects, each named by its code (billingCost …).
  return Object.assign(reservation.toJSON(), {
    __type: 'Object',
    className: 'Reservation',
    provider: providerOf(reservation),
    pay: (reservation.get('pay') || []).map((row) => Object.assign({ __type: 'Object', className: 'payEntity' }, row)),
  });
});

// cancelType 0 ends every reservation of the request, 1 the one reservation.
Parse.Cloud.define('cancelReservation', async (request) => {
  const { serviceId, cancelType, requestId, reservationId, reason } = request.params;
  const reservations = cancelType === 0
    ? await new Parse.Query('Reservation').equalTo('consumer', requireUser(request).get('consumer'))
      .equalTo('serviceCode', serviceId).equalTo('requestId', requestId).find(MASTER)
    : [await ownReservation(request, reservationId)];
  if (!reservations.length) throw fail(Parse.Error.OBJECT_NOT_FOUND, '예약을 찾을 수 없습니다.');
  reservations.forEach((reservation) => reservation.set({ isCanceled: true, isEditable: false, cancelReason: reason }));
  await Parse.Object.saveAll(reservations, MASTER);
  return {};
});

defineDotted('HouseClean.getWantableDates', async (request) => {
  requireUser(request);
  const cleaners = await new Parse.Query('HouseCleanCleaner').limit(1000).find(MASTER);
  return wantableDates(cleaners, request.params.cleaningHours, request.params, request.params.bookedDate);
});

defineDotted('WhiteAppliance.getWantableDates', async (request) => {
  const reservation = await ownReservation(request, request.params.reservationId);
  return wantableDates(await areaProviders(reservation), reservation.get('cleaningHours'), request.params,
    reservation.get('bookedDate'));
});

defineDotted('MoveClean.getWantableDates', async (request) => {
  const reservation = await ownReservation(request, request.params.reservationId);
  return wantableDates(await areaProviders(reservation), 0, {}, reservation.get('bookedDate'));
});

// A re-match request: the reservation is wanting, with its reason and the chosen date and time.
for (const service of ['HouseClean', 'HouseCleanWeekly', 'WhiteAppliance', 'MoveClean']) {
  defineDotted(`${service}.wanted`, async (request) => {
    const { reservationId, reason, bookedDate, startTime, time } = request.params;
    const reservation = await ownReservation(request, reservationId);
    reservation.set({ isWanting: true, wantedReason: reason, wantedDate: bookedDate || null, wantedTime: startTime || time || null });
    await reservation.save(null, MASTER);
    return {};
  });
}
