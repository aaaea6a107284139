// /api/dangjib/...: configure, session, app-store review history.
'use strict';

const crypto = require('crypto');
const {
  MASTER, ok, fail, findOrNewInstallation, applyHeadersToInstallation, findSession,
  userForSession, publicUser,
} = require('./util');

const REVIEW_STATES = new Set(['review', 'snooze']);

function isPlainObject(value) {
  return value !== null && typeof value === 'object' && !Array.isArray(value);
}

function optionalString(value) {
  return typeof value === 'string' && value.trim() !== '' ? value : null;
}

// The single AppConfig row (the most recently updated one if there are several), or null.
async function loadAppConfig(Parse) {
  const query = new Parse.Query('AppConfig');
  query.descending('updatedAt');
  return (await query.first(MASTER)) || null;
}

async function loadTabs(Parse) {
  const query = new Parse.Query('Tab');
  query.ascending('order');
  query.addAscending('createdAt');
  query.limit(1000);
  const rows = await query.find(MASTER);
  return rows.map((row) => ({
    url: row.get('url') != null ? String(row.get('url')) : null,
    html: row.get('html') != null ? String(row.get('html')) : null,
  }));
}

// Has this installation already gone to the store to review (state "review")?
async function hasReviewed(Parse, installationId) {
  if (!installationId) return false;
  const query = new Parse.Query('AppStoreReviewHistory');
  query.equalTo('installationId', installationId);
  query.equalTo('state', 'review');
  return (await query.count(MASTER)) > 0;
}

// The app-store prompt for an installation: AppConfig.appStorePopup, but false once it has gone to
// the store to review; no AppConfig row, no prompt. Also answered by the postReview cloud function.
async function showsAppStorePopup(Parse, config, installationId) {
  return config ? config.get('appStorePopup') === true && !(await hasReviewed(Parse, installationId)) : false;
}

function register(router, { Parse }) {
  // POST /api/dangjib/configure
  router.post('/dangjib/configure', async (req, res) => {
    const ctx = req.dangjib;
    const body = isPlainObject(req.body) ? req.body : {};
    if (!isPlainObject(body.deviceInfo)) {
      return fail(res, 400, '기기 정보(deviceInfo)가 없습니다.');
    }

    const installationId = ctx.installationId || crypto.randomUUID();
    const { installation } = await findOrNewInstallation(Parse, installationId, ctx.deviceType || 'android');
    applyHeadersToInstallation(installation, ctx);
    installation.set('deviceInfo', body.deviceInfo);
    const localeIdentifier = optionalString(body.localeIdentifier);
    if (localeIdentifier) installation.set('localeIdentifier', localeIdentifier);
    const timeZone = optionalString(body.timeZone);
    if (timeZone) installation.set('timeZone', timeZone);
    const parseVersion = optionalString(body.parseVersion);
    if (parseVersion) installation.set('parseVersion', parseVersion);
    const adid = optionalString(body.adid);
    if (adid) installation.set('adid', adid);
    installation.set('configuredAt', new Date());
    const user = await userForSession(Parse, ctx.sessionToken);
    if (user) installation.set('user', user);
    await installation.save(null, MASTER);

    const config = await loadAppConfig(Parse);
    let update = null;
    if (config) {
      const minBuild = Number(config.get('minBuild'));
      if (Number.isFinite(minBuild) && ctx.appBuildVersion != null && ctx.appBuildVersion < minBuild) {
        const appIdentifier = ctx.appIdentifier || installation.get('appIdentifier') || '';
        update = {
          market: optionalString(config.get('market')) || `market://details?id=${appIdentifier}`,
          fallback: optionalString(config.get('fallback'))
            || `https://play.google.com/store/apps/details?id=${appIdentifier}`,
        };
      }
    }
    const storedId = installation.get('installationId');
    const appStorePopup = await showsAppStorePopup(Parse, config, storedId);
    const tabs = await loadTabs(Parse);

    return ok(res, { update, appStorePopup, installationId: storedId, tabs });
  });

  // GET /api/dangjib/session
  router.get('/dangjib/session', async (req, res) => {
    const session = await findSession(Parse, req.dangjib.sessionToken);
    if (!session) {
      return fail(res, 401, '세션이 만료되었습니다.');
    }
    const user = session.get('user');
    return ok(res, { sessionToken: session.get('sessionToken'), user: publicUser(user) });
  });

  // POST /api/dangjib/appstore/review/history
  router.post('/dangjib/appstore/review/history', async (req, res) => {
    const ctx = req.dangjib;
    const body = isPlainObject(req.body) ? req.body : {};
    const state = body.state;
    if (typeof state !== 'string' || !REVIEW_STATES.has(state)) {
      return fail(res, 400, `state는 review 또는 snooze여야 합니다: ${state === undefined ? '(없음)' : JSON.stringify(state)}`);
    }
    const row = new Parse.Object('AppStoreReviewHistory');
    row.set('state', state);
    if (ctx.installationId) row.set('installationId', ctx.installationId);
    const user = await userForSession(Parse, ctx.sessionToken);
    if (user) row.set('user', user);
    if (ctx.appBuildVersion != null) row.set('appBuildVersion', ctx.appBuildVersion);
    if (ctx.appDisplayVersion) row.set('appVersion', ctx.appDisplayVersion);
    row.setACL(new Parse.ACL()); // master key only
    await row.save(null, MASTER);
    return ok(res);
  });
}

module.exports = { register, loadAppConfig, showsAppStorePopup };
