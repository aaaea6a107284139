// Shared helpers of the REST API routes: response envelopes, request headers, Parse look-ups.
'use strict';

const MASTER = Object.freeze({ useMasterKey: true });

class ApiError extends Error {
  constructor(status, message) {
    super(message);
    this.status = status;
  }
}

// {success:true, result:{message:"", ...extra}}
function ok(res, extra = {}) {
  return res.status(200).json({ success: true, result: { message: '', ...extra } });
}

// {success:false, result:{message}}
function fail(res, status, message) {
  return res.status(status).json({ success: false, result: { message } });
}

function headerValue(req, name) {
  const value = req.get(name);
  if (value === undefined || value === null) return null;
  const trimmed = String(value).trim();
  return trimmed === '' ? null : trimmed;
}

// The interceptor URL-encodes the display name (a space becomes "+").
function decodeFormValue(value) {
  if (value == null) return null;
  try {
    return decodeURIComponent(value.replace(/\+/g, ' '));
  } catch (e) {
    return value;
  }
}

function requestContext(req) {
  const installationId = headerValue(req, 'x-dangjib-installation-id');
  const buildRaw = headerValue(req, 'x-dangjib-app-build-version');
  const build = buildRaw != null && /^\d+$/.test(buildRaw) ? parseInt(buildRaw, 10) : null;
  return {
    // parse-server stores installation ids lower-cased; look them up the same way.
    installationId: installationId ? installationId.toLowerCase() : null,
    sessionToken: headerValue(req, 'x-dangjib-session-token'),
    appDisplayName: decodeFormValue(headerValue(req, 'x-dangjib-app-display-name')),
    osVersion: headerValue(req, 'x-dangjib-os-version'),
    deviceType: headerValue(req, 'x-dangjib-device-type'),
    appIdentifier: headerValue(req, 'x-dangjib-app-identifier'),
    appBuildVersion: build,
    appBuildVersionRaw: buildRaw,
    appDisplayVersion: headerValue(req, 'x-dangjib-app-display-version'),
  };
}

async function findInstallation(Parse, installationId) {
  if (!installationId) return null;
  const query = new Parse.Query(Parse.Installation);
  query.equalTo('installationId', installationId.toLowerCase());
  return (await query.first(MASTER)) || null;
}

// Returns the existing installation or a new unsaved one with installationId and deviceType set.
async function findOrNewInstallation(Parse, installationId, deviceType) {
  const existing = await findInstallation(Parse, installationId);
  if (existing) return { installation: existing, created: false };
  const installation = new Parse.Installation();
  installation.set('installationId', installationId.toLowerCase());
  installation.set('deviceType', deviceType || 'android');
  return { installation, created: true };
}

// Copies the request's app/device headers onto an installation.
function applyHeadersToInstallation(installation, ctx) {
  if (ctx.appIdentifier) installation.set('appIdentifier', ctx.appIdentifier);
  if (ctx.appDisplayVersion) installation.set('appVersion', ctx.appDisplayVersion);
  if (ctx.appDisplayName) installation.set('appName', ctx.appDisplayName);
  if (ctx.appBuildVersion != null) installation.set('appBuildVersion', ctx.appBuildVersion);
  if (ctx.osVersion) installation.set('osVersion', ctx.osVersion);
}

// The _Session row of a token, with its user, or null when missing, unknown or expired.
async function findSession(Parse, sessionToken) {
  if (!sessionToken) return null;
  const query = new Parse.Query(Parse.Session);
  query.equalTo('sessionToken', sessionToken);
  query.include('user');
  const session = await query.first(MASTER);
  if (!session) return null;
  const user = session.get('user');
  if (!user) return null;
  const expiresAt = session.get('expiresAt');
  if (expiresAt instanceof Date && expiresAt.getTime() <= Date.now()) return null;
  return session;
}

async function userForSession(Parse, sessionToken) {
  const session = await findSession(Parse, sessionToken);
  return session ? session.get('user') : null;
}

const HIDDEN_USER_FIELDS = new Set([
  'ACL', 'authData', 'sessionToken', 'password', 'className', '__type', 'emailVerified',
]);

// A user as plain JSON for the app: objectId, username and every scalar field (phone,
// userFullName, email, ...). Dates become ISO strings, files their URL; pointers, relations and
// other nested objects are left out so that the app's Gson model never meets an unexpected shape.
function publicUser(user) {
  const json = user.toJSON();
  const out = { objectId: user.id, username: user.get('username') };
  for (const [key, value] of Object.entries(json)) {
    if (HIDDEN_USER_FIELDS.has(key) || key.startsWith('_') || key in out) continue;
    if (value === null || ['string', 'number', 'boolean'].includes(typeof value)) {
      out[key] = value;
    } else if (Array.isArray(value)) {
      if (value.every((v) => v === null || ['string', 'number', 'boolean'].includes(typeof v))) {
        out[key] = value;
      }
    } else if (value && value.__type === 'Date') {
      out[key] = value.iso;
    } else if (value && value.__type === 'File') {
      out[key] = value.url || null;
    } else if (value && value.__type === 'Pointer') {
      // e.g. consumer: the app tells a customer by it
      out[key] = { __type: 'Pointer', className: value.className, objectId: value.objectId };
    }
  }
  return out;
}

module.exports = {
  MASTER,
  ApiError,
  ok,
  fail,
  requestContext,
  findInstallation,
  findOrNewInstallation,
  applyHeadersToInstallation,
  findSession,
  userForSession,
  publicUser,
};
