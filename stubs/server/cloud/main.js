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
  const code = String(require('crypto').randomInt(10000)).padStart(4, '0');
  await privateRow('PhoneVerification', { phone: params.phone, code, validUntil });
  return { validUntil };
});

Parse.Cloud.define('checkPhoneVerificationCodeForRegistConsumer', async ({ params }) => {
  await requireNewPhone(params.phone);
  const code = await sentCode(params.phone, params.code);
  const consumer = await new Parse.Object('Consumer').save(null, MASTER);
  const password = require('crypto').randomUUID();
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

Parse.Cloud.define('verifyMobileCodeForAccount', async ({ params }) => {
  const code = await sentCode(params.mobile, params.code);
  const user = await new Parse.Query(Parse.User).equalTo('email', params.email).first(MASTER);
  if (!user) throw fail(Parse.Error.OBJECT_NOT_FOUND, '가입된 계정을 찾을 수 없습니다.');
  const session = await logIn(user, params.password);
  await user.save({ userFullName: params.name, phone: params.mobile }, MASTER);
  await code.destroy(MASTER);
  return { session };
});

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

async function creditWithHistory(user) {
  const rows = await new Parse.Query('CreditHistory').equalTo('user', user)
    .descending('createdAt').find(MASTER);
  const history = rows.map((row) => ({
    type: row.get('type'),
    credit: row.get('credit'),
    title: row.get('title'),
    // The day in Korea, e.g. 2024.05.03.
    date: new Date(row.createdAt.getTime() + 9 * 3600000).toISOString().slice(0, 10).replace(/-/g, '.'),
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

async function reservationOf(user, reservationId) {
  const reservation = await new Parse.Query('Reservation').equalTo('objectId', reservationId)
    .equalTo('consumer', user.get('consumer')).include('coupon').first(MASTER);
  if (!reservation) throw fail(Parse.Error.OBJECT_NOT_FOUND, '예약을 찾을 수 없습니다.');
  return reservation;
}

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
  const today = new Date(Date.now() + 9 * 3600000).toISOString().slice(0, 10).replace(/-/g, '.');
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

// The panel's answer: the pay entries, the coupon rows and the cash limits.
async function payment(user, reservation) {
  const cost = reservation.get('serviceCost');
  const coupon = reservation.get('coupon');
  const discount = couponDiscount(coupon, cost);
  const used = reservation.get('usedCredit') || 0;
  const pay = [payEntry('serviceCost', '서비스 금액', cost,
    { services: [{ label: reservation.get('productName'), value: `${cost.toLocaleString('ko-KR')}원` }] })];
  if (coupon) pay.push(payEntry('coupon', '쿠폰 할인', discount, { description: coupon.get('description') }));
  if (used) pay.push(payEntry('credit', '캐시 사용', used));
  pay.push(payEntry('billingCost', '결제 금액', cost - discount - used));
  const coupons = (await couponRows(user, reservation)).map((row) => ({ ...couponJSON(row.coupon), notSufficient: row.notSufficient }));
  const { credit } = await creditWithHistory(user);
  return { pay, coupons, creditLimit: cost - discount, totalCredit: credit + used };
}

Parse.Cloud.define('getPaymentInfoOnReserved', async (request) => {
  const user = requireUser(request);
  return payment(user, await reservationOf(user, request.params.reservationId));
});

Parse.Cloud.define('useCouponOnReserved', async (request) => {
  const user = requireUser(request);
  const reservation = await reservationOf(user, request.params.reservationId);
  const row = (await couponRows(user, reservation)).find((r) => r.coupon.get('couponCode') === request.params.couponCode);
  if (!row || row.notSufficient) throw fail(Parse.Error.VALIDATION_ERROR, '사용할 수 없는 쿠폰입니다.');
  reservation.set('coupon', row.coupon);
  await putCredit(user, reservation, reservation.get('usedCredit') || 0);
  return payment(user, reservation);
});

Parse.Cloud.define('useCreditOnReserved', async (request) => {
  const user = requireUser(request);
  const reservation = await reservationOf(user, request.params.reservationId);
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

Parse.Cloud.define('getCreditCards', async (request) => cards(requireUser(request)));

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
