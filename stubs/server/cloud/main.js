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

Parse.Cloud.define('getCreditWithHistory', async (request) => {
  const rows = await new Parse.Query('CreditHistory').equalTo('user', requireUser(request))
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
});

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
