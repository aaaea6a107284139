// Cloud code of the dangjib stub server (loaded by parse-server from index.js).
//
// The cloud functions (Parse.Cloud.define) that the app's jobs call through
// ParseCloud.callFunctionInBackground, computed from the rows stored in parse-server.
// Use the global Parse (already initialised with the master key) and pass
// { useMasterKey: true } for reads/writes that must bypass ACLs.
'use strict';

const crypto = require('crypto');

const MASTER = Object.freeze({ useMasterKey: true });

// An error as the app's DangjibException reads it: the Parse error code, and the message as the
// JSON text {"code":n,"message":"…"}.
function fail(code, message) {
  return new Parse.Error(code, JSON.stringify({ code, message }));
}

// A function whose errors the app shows as they come (a ParseException's own getMessage(), not
// read through DangjibException): the same codes, each message as plain text.
function plainErrors(handler) {
  return async (request) => {
    try {
      return await handler(request);
    } catch (e) {
      throw e instanceof Parse.Error ? new Parse.Error(e.code, JSON.parse(e.message).message) : e;
    }
  };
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

// --- sign-in, sign-up, phone check and password change ---
// A code is good for 3 minutes; a password change for 10 minutes after forgotPassword.
const PHONE_CODE_TTL = 3 * 60 * 1000;
const PASSWORD_RESET_TTL = 10 * 60 * 1000;

// Rows that only the master key reads: the codes as the SMS would carry them, the reset requests.
function privateRow(className, fields) {
  const row = new Parse.Object(className, fields);
  row.setACL(new Parse.ACL());
  return row.save(null, MASTER);
}

// The user whose email or phone number is the text, else 101.
async function userByEmailOrPhone(text) {
  const user = await Parse.Query.or(
    new Parse.Query(Parse.User).equalTo('email', text),
    new Parse.Query(Parse.User).equalTo('phone', text),
  ).first(MASTER);
  if (!user) throw fail(Parse.Error.OBJECT_NOT_FOUND, '가입된 계정을 찾을 수 없습니다.');
  return user;
}

// Parse's own log-in checks the password: a new session token, else 101.
async function logIn(user, password) {
  try {
    return (await Parse.User.logIn(user.get('username'), password)).getSessionToken();
  } catch (e) {
    throw fail(Parse.Error.OBJECT_NOT_FOUND, '비밀번호가 맞지 않습니다.');
  }
}

async function requireNewPhone(phone) {
  if (await new Parse.Query(Parse.User).equalTo('phone', phone).first(MASTER)) {
    throw fail(Parse.Error.USERNAME_TAKEN, '이미 가입된 번호입니다.');
  }
}

// The last code sent to the number, when it matches and is unexpired (callers destroy it once used).
async function sentCode(phone, code) {
  const row = await new Parse.Query('PhoneVerification').equalTo('phone', phone)
    .descending('createdAt').first(MASTER);
  if (!row || row.get('code') !== code || row.get('validUntil') < new Date()) {
    throw fail(Parse.Error.VALIDATION_ERROR, '인증번호가 맞지 않거나 만료되었습니다.');
  }
  return row;
}

Parse.Cloud.define('getPhoneVerificationCodeForRegistConsumer', async ({ params }) => {
  await requireNewPhone(params.phone);
  const validUntil = new Date(Date.now() + PHONE_CODE_TTL);
  const code = String(crypto.randomInt(10000)).padStart(4, '0');
  await privateRow('PhoneVerification', { phone: params.phone, code, validUntil });
  return { validUntil };
});

Parse.Cloud.define('checkPhoneVerificationCodeForRegistConsumer', async ({ params }) => {
  await requireNewPhone(params.phone);
  const code = await sentCode(params.phone, params.code);
  const consumer = await new Parse.Object('Consumer').save(null, MASTER);
  const password = crypto.randomUUID();
  const user = new Parse.User({ username: params.phone, password, phone: params.phone, consumer });
  await user.signUp(null, MASTER);
  await code.destroy(MASTER);
  // Cloud code's own sign-up opens no session; the log-in does.
  return { sessionToken: await logIn(user, password) };
});

Parse.Cloud.define('handleByEmail', async ({ params }) => {
  const user = await userByEmailOrPhone(params.email);
  return { accessToken: await logIn(user, params.password) };
});

Parse.Cloud.define('verifyMobileCodeForAccount', plainErrors(async ({ params }) => {
  const code = await sentCode(params.mobile, params.code);
  const user = await new Parse.Query(Parse.User).equalTo('email', params.email).first(MASTER);
  if (!user) throw fail(Parse.Error.OBJECT_NOT_FOUND, '가입된 계정을 찾을 수 없습니다.');
  const session = await logIn(user, params.password);
  await user.save({ userFullName: params.name, phone: params.mobile }, MASTER);
  await code.destroy(MASTER);
  return { session };
}));

Parse.Cloud.define('forgotPassword', async ({ params }) => {
  const user = await userByEmailOrPhone(params.email);
  const validUntil = new Date(Date.now() + PASSWORD_RESET_TTL);
  await privateRow('PasswordReset', { user, validUntil });
  return { validUntil };
});

Parse.Cloud.define('changePassword', async ({ params }) => {
  const user = await userByEmailOrPhone(params.email);
  const reset = await new Parse.Query('PasswordReset').equalTo('user', user)
    .greaterThan('validUntil', new Date()).first(MASTER);
  if (!reset) throw fail(Parse.Error.VALIDATION_ERROR, '비밀번호 찾기를 다시 요청해 주세요.');
  await user.save({ password: params.password }, MASTER);
  await reset.destroy(MASTER);
  return { isOk: true };
});

// --- coupons and cash ---
// Coupon {couponCode, description, discountType 0 won | 1 percent, discount, condition, validPeriod,
// expire, inBook}; CouponBox {user, coupon, earnType 1 book | 2 typed code}: one row per coupon a
// user holds; CreditHistory {user, type 0 spent | 1 earned, credit, title}, dated by createdAt.

function couponJSON(coupon) {
  const json = { couponCode: coupon.get('couponCode') };
  for (const key of ['description', 'discountType', 'discount', 'condition', 'validPeriod', 'expire']) {
    json[key] = coupon.get(key);
  }
  return json;
}

function couponBoxRows(user) {
  return new Parse.Query('CouponBox').equalTo('user', user).include('coupon').ascending('createdAt').find(MASTER);
}

async function couponBox(user) {
  return (await couponBoxRows(user)).map((row) => couponJSON(row.get('coupon')));
}

Parse.Cloud.define('getCouponBook', async (request) => {
  const book = await new Parse.Query('Coupon').equalTo('inBook', true).ascending('createdAt').find(MASTER);
  const owned = new Set(request.user ? (await couponBoxRows(request.user)).map((row) => row.get('coupon').id) : []);
  return { couponBook: book.map((coupon) => ({ ...couponJSON(coupon), owned: owned.has(coupon.id) })) };
});

Parse.Cloud.define('getCouponBox', async (request) => ({ couponBox: await couponBox(requireUser(request)) }));

Parse.Cloud.define('registerCoupon', async (request) => {
  const user = requireUser(request);
  const { couponCode } = request.params;
  const earnType = Number(request.params.earnType);
  const query = new Parse.Query('Coupon').equalTo('couponCode', couponCode);
  if (earnType === 1) query.equalTo('inBook', true);
  const coupon = await query.first(MASTER);
  if (!coupon) throw fail(Parse.Error.OBJECT_NOT_FOUND, '존재하지 않는 쿠폰입니다.');
  const held = await new Parse.Query('CouponBox').equalTo('user', user).equalTo('coupon', coupon).first(MASTER);
  if (held) throw fail(Parse.Error.DUPLICATE_VALUE, '이미 받은 쿠폰입니다.');
  await new Parse.Object('CouponBox').save({ user, coupon, earnType }, MASTER);
  const answer = { couponBox: await couponBox(user) };
  if (earnType === 2) {
    answer.title = '쿠폰 등록 완료';
    answer.message = `${coupon.get('description')} 쿠폰이 등록되었습니다.`;
  }
  return answer;
});

// The day in Korea of a time (ms), e.g. 2024.05.03.
function koreanDay(time) {
  return new Date(time + 9 * 3600000).toISOString().slice(0, 10).replace(/-/g, '.');
}

async function creditWithHistory(user) {
  const rows = await new Parse.Query('CreditHistory').equalTo('user', user)
    .descending('createdAt').find(MASTER);
  const history = rows.map((row) => ({
    type: row.get('type'),
    credit: row.get('credit'),
    title: row.get('title'),
    date: koreanDay(row.createdAt.getTime()),
  }));
  const credit = history.reduce((sum, entry) => sum + (entry.type === 0 ? -entry.credit : entry.credit), 0);
  return { credit, history };
}

Parse.Cloud.define('getCreditWithHistory', async (request) => creditWithHistory(requireUser(request)));

// --- paying for a reservation, cards ---
// Reservation {consumer, productName, serviceCost, coupon (the Coupon put on it), usedCredit,
// billingCost}: the pay panel's entries, coupon rows and cash limits are recomputed from it, the
// caller's coupon box and credit history. Cash put on a reservation is written to the history
// (spent, or given back when less is used). CreditCard {user, companyName}.

// What a coupon takes off the cost: a percent rounded down, never more than the cost.
function couponDiscount(coupon, cost) {
  if (!coupon) return 0;
  const discount = coupon.get('discountType') === 1 ? Math.floor(cost * coupon.get('discount') / 100) : coupon.get('discount');
  return Math.min(discount, cost);
}

// The caller's coupons; one is not usable once expired or put on another of the caller's reservations.
async function couponRows(user, reservation) {
  const others = await new Parse.Query('Reservation').equalTo('consumer', user.get('consumer'))
    .notEqualTo('objectId', reservation.id).exists('coupon').find(MASTER);
  const taken = new Set(others.map((row) => row.get('coupon').id));
  const today = koreanDay(Date.now());
  return (await couponBoxRows(user)).map((row) => row.get('coupon')).map((coupon) => ({
    coupon, notSufficient: taken.has(coupon.id) || coupon.get('expire') < today,
  }));
}

// Puts cash on the reservation: at most what the coupon leaves to pay, none when that is under 1,000.
async function putCredit(user, reservation, credit) {
  const cost = reservation.get('serviceCost');
  const limit = cost - couponDiscount(reservation.get('coupon'), cost);
  const used = limit < 1000 ? 0 : Math.min(credit, limit);
  const change = used - (reservation.get('usedCredit') || 0);
  if (change) {
    await new Parse.Object('CreditHistory').save({
      user, type: change > 0 ? 0 : 1, credit: Math.abs(change), title: reservation.get('productName'),
    }, MASTER);
  }
  await reservation.save({ usedCredit: used, billingCost: limit - used }, MASTER);
}

function payEntry(objectId, text, value, fields) {
  return { __type: 'Object', className: 'payEntity', objectId, text, value, ...fields };
}

// The pay entries of a reservation: its service cost (named by its product), the coupon and cash
// put on it, and what is left to pay; none before it has a cost.
function payEntries(reservation) {
  const cost = reservation.get('serviceCost');
  if (cost == null) return [];
  const coupon = reservation.get('coupon');
  const used = reservation.get('usedCredit') || 0;
  const pay = [payEntry('serviceCost', reservation.get('productName'), cost,
    { services: [{ label: reservation.get('productName'), value: `${cost.toLocaleString('ko-KR')}원` }] })];
  if (coupon) pay.push(payEntry('coupon', '쿠폰 할인', couponDiscount(coupon, cost), { description: coupon.get('description') }));
  if (used) pay.push(payEntry('credit', '캐시 사용', used));
  pay.push(payEntry('billingCost', '결제 금액', cost - couponDiscount(coupon, cost) - used));
  return pay;
}

// The panel's answer: the pay entries, the coupon rows and the cash limits.
async function payment(user, reservation) {
  const cost = reservation.get('serviceCost');
  const discount = couponDiscount(reservation.get('coupon'), cost);
  const used = reservation.get('usedCredit') || 0;
  const pay = payEntries(reservation);
  const coupons = (await couponRows(user, reservation)).map((row) => ({ ...couponJSON(row.coupon), notSufficient: row.notSufficient }));
  const { credit } = await creditWithHistory(user);
  return { pay, coupons, creditLimit: cost - discount, totalCredit: credit + used };
}

Parse.Cloud.define('getPaymentInfoOnReserved', async (request) => {
  const user = requireUser(request);
  return payment(user, await ownReservation(request, request.params.reservationId));
});

Parse.Cloud.define('useCouponOnReserved', async (request) => {
  const user = requireUser(request);
  const reservation = await ownReservation(request, request.params.reservationId);
  const row = (await couponRows(user, reservation)).find((r) => r.coupon.get('couponCode') === request.params.couponCode);
  if (!row || row.notSufficient) throw fail(Parse.Error.VALIDATION_ERROR, '사용할 수 없는 쿠폰입니다.');
  reservation.set('coupon', row.coupon);
  await putCredit(user, reservation, reservation.get('usedCredit') || 0);
  return payment(user, reservation);
});

Parse.Cloud.define('useCreditOnReserved', async (request) => {
  const user = requireUser(request);
  const reservation = await ownReservation(request, request.params.reservationId);
  const credit = Number(request.params.credit);
  const { creditLimit, totalCredit } = await payment(user, reservation);
  if (credit > totalCredit) throw fail(Parse.Error.VALIDATION_ERROR, '캐시가 부족합니다.');
  const left = creditLimit - credit;
  if (credit < 1000 || left < 0 || (left > 0 && left < 100)) throw fail(Parse.Error.VALIDATION_ERROR, '사용할 수 없는 금액입니다.');
  await putCredit(user, reservation, credit);
  return payment(user, reservation);
});

function cards(user) {
  return new Parse.Query('CreditCard').equalTo('user', user).ascending('createdAt').find(MASTER);
}

Parse.Cloud.define('getCreditCards', plainErrors(async (request) => cards(requireUser(request))));

// A card the issuer accepts: 14 to 16 digits, an MMYY expiry, a YYMMDD birth date or a 10-digit business number, 2 password digits.
Parse.Cloud.define('registerCreditCard', async (request) => {
  const user = requireUser(request);
  const { cardNumber, expiry, ownerId, password, corporate } = request.params;
  const month = Number(String(expiry).slice(0, 2));
  if (!/^\d{14,16}$/.test(cardNumber) || !/^\d{4}$/.test(expiry) || month < 1 || month > 12
      || !new RegExp(`^\\d{${corporate ? 10 : 6}}$`).test(ownerId) || !/^\d{2}$/.test(password)) {
    throw fail(Parse.Error.VALIDATION_ERROR, '카드 정보를 확인해 주세요.');
  }
  await new Parse.Object('CreditCard').save({ user, companyName: `카드 ${cardNumber.slice(-4)}` }, MASTER);
  return {};
});

Parse.Cloud.define('deleteCreditCard', async (request) => {
  const user = requireUser(request);
  const card = await new Parse.Query('CreditCard').equalTo('objectId', request.params.creditCardId).equalTo('user', user).first(MASTER);
  if (!card) throw fail(Parse.Error.OBJECT_NOT_FOUND, '카드를 찾을 수 없습니다.');
  await card.destroy(MASTER);
  return {};
});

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

// The caller's reservation of that id, with its provider and coupon (101 when the caller has none).
async function ownReservation(request, reservationId) {
  const consumer = requireUser(request).get('consumer');
  const reservation = await new Parse.Query('Reservation').equalTo('consumer', consumer).include([...Object.values(PROVIDER_FIELDS), 'coupon'])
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
  return Object.assign(reservation.toJSON(), {
    __type: 'Object',
    className: 'Reservation',
    provider: providerOf(reservation),
    pay: payEntries(reservation),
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

// --- profile, invitation, FAQ and notices ---
// The push flag of each actor sits on the _Installation (pushDisabled {consumer: bool}). A user's
// own invitation code is made once (_User.invitationCode); a friend's code is taken once
// (_User.invitedBy). The newest InvitationInfo row holds the invite screen's texts, the newest
// ConsumerPage row {page: "faq" | "notice", platform, url} a web page's address.
const INVITATION_CODE_REFUSED = 1042;
const INVITATION_CODE_CHARACTERS = 'ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789';
const INVITATION_TEXTS = ['title', 'titlebold', 'subtitle', 'subtitlebold', 'shareTitle', 'shareSubtitle', 'shareLink',
  'invitationTitle', 'invitationSubtitle'];

async function installationOf(installationId) {
  const installation = installationId && await new Parse.Query(Parse.Installation)
    .equalTo('installationId', String(installationId).toLowerCase()).first(MASTER);
  if (!installation) throw fail(Parse.Error.OBJECT_NOT_FOUND, '기기 정보를 찾을 수 없습니다.');
  return installation;
}

Parse.Cloud.define('getPushDisabled', async ({ params }) => {
  const installation = await installationOf(params.installationId);
  return { pushDisabled: Boolean((installation.get('pushDisabled') || {})[params.actor]) };
});

Parse.Cloud.define('postPushDisabled', async ({ params }) => {
  const installation = await installationOf(params.installationId);
  installation.set('pushDisabled', { ...installation.get('pushDisabled'), [params.actor]: params.pushDisabled === true });
  await installation.save(null, MASTER);
  return { ok: true };
});

Parse.Cloud.define('logOut', async (request) => {
  const user = requireUser(request);
  const installation = await installationOf(request.params.installationId);
  installation.unset('user');
  await installation.save(null, MASTER);
  const session = await new Parse.Query(Parse.Session).equalTo('sessionToken', user.getSessionToken()).first(MASTER);
  if (session) await session.destroy(MASTER);
  return { isOk: true };
});

// The caller as stored now (the request's copy may be older than the last save).
const storedUser = (request) => new Parse.Query(Parse.User).get(requireUser(request).id, MASTER);

async function ownInvitationCode(user) {
  while (!user.get('invitationCode')) {
    const code = Array.from({ length: 4 }, () =>
      INVITATION_CODE_CHARACTERS[crypto.randomInt(INVITATION_CODE_CHARACTERS.length)]).join('');
    if (!await new Parse.Query(Parse.User).equalTo('invitationCode', code).first(MASTER)) {
      await user.save({ invitationCode: code }, MASTER);
    }
  }
  return user.get('invitationCode');
}

Parse.Cloud.define('getInvitationInfo', async (request) => {
  const info = await new Parse.Query('InvitationInfo').descending('updatedAt').first(MASTER);
  if (!info) throw fail(Parse.Error.OBJECT_NOT_FOUND, '초대 정보를 찾을 수 없습니다.');
  const answer = Object.fromEntries(INVITATION_TEXTS.map((key) => [key, info.get(key)]));
  answer.invitationCodeEnterable = false;
  if (request.user) {
    const user = await storedUser(request);
    answer.invitationCode = await ownInvitationCode(user);
    answer.invitationCodeEnterable = !user.get('invitedBy');
  }
  return answer;
});

Parse.Cloud.define('enterInvitationCode', async (request) => {
  const user = await storedUser(request);
  const inviter = await new Parse.Query(Parse.User).equalTo('invitationCode', request.params.invitationCode).first(MASTER);
  if (!inviter || inviter.id === user.id) throw fail(INVITATION_CODE_REFUSED, '사용할 수 없는 초대 코드입니다.');
  if (user.get('invitedBy')) throw fail(INVITATION_CODE_REFUSED, '이미 초대 코드를 입력했습니다.');
  await user.save({ invitedBy: inviter }, MASTER);
  return { isOk: true };
});

async function consumerPageUrl(page, platform) {
  const row = await new Parse.Query('ConsumerPage').equalTo('page', page).equalTo('platform', platform)
    .descending('updatedAt').first(MASTER);
  if (!row) throw fail(Parse.Error.OBJECT_NOT_FOUND, '페이지를 찾을 수 없습니다.');
  return { url: row.get('url') };
}

defineDotted('consumer.getFaqUrl', plainErrors(({ params }) => consumerPageUrl('faq', params.platform)));
defineDotted('consumer.getNoticeUrl', plainErrors(({ params }) => consumerPageUrl('notice', params.platform)));

// --- reviews ---
// HouseCleanCleanerReview, MoveCleanProviderReview, DayBaseProviderReview {consumer, provider, user
// (the provider's account), serviceId, bookedDate yyyyMMdd, closeableUntil, grade}: a review that the
// customer owes until postReview writes ratingClean, ratingService, ratingRecommend, grade and review.
const { loadAppConfig, showsAppStorePopup } = require('../routes/dangjib');

// Each review class with the class of its provider.
const REVIEWED_PROVIDERS = {
  HouseCleanCleanerReview: 'HouseCleanCleaner',
  MoveCleanProviderReview: 'MoveCleanProvider',
  DayBaseProviderReview: 'DayBaseProvider',
};

// The customer profile's unwritten reviews of one class.
function owedReviews(className, consumer) {
  return new Parse.Query(className).equalTo('consumer', consumer).doesNotExist('review');
}

Parse.Cloud.define('getProvidersToReviewForParseObject', async (request) => {
  const consumer = requireUser(request).get('consumer');
  if (!consumer) return [];
  // The screens read the provider (its picture and account) and the provider's account.
  const lists = await Promise.all(Object.keys(REVIEWED_PROVIDERS).map((className) => owedReviews(className, consumer)
    .include(['provider', 'provider.cleaner', 'provider.user', 'user']).ascending('bookedDate').find(MASTER)));
  return lists.flat();
});

Parse.Cloud.define('postReview', async (request) => {
  const consumer = requireUser(request).get('consumer');
  const { providerId, serviceId, bookedDate, clean, service, recommend, grade, review } = request.params;
  const found = consumer ? await Promise.all(Object.entries(REVIEWED_PROVIDERS).map(([className, providerClass]) =>
    owedReviews(className, consumer).equalTo('provider', Parse.Object.extend(providerClass).createWithoutData(providerId))
      .equalTo('serviceId', serviceId).equalTo('bookedDate', bookedDate).first(MASTER))) : [];
  const row = found.find(Boolean);
  if (!row) throw fail(1050, '이미 작성했거나 찾을 수 없는 후기입니다.');
  await row.save({ ratingClean: clean, ratingService: service, ratingRecommend: recommend, grade, review }, MASTER);
  return { appStorePopup: await showsAppStorePopup(Parse, await loadAppConfig(Parse), request.installationId) };
});
