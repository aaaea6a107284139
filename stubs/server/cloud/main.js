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
