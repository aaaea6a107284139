// /api/common/...: push token registration.
'use strict';

const { MASTER, ok, fail, findOrNewInstallation, applyHeadersToInstallation, userForSession } = require('./util');

function register(router, { Parse }) {
  // POST /api/common/token
  router.post('/common/token', async (req, res) => {
    const ctx = req.dangjib;
    const body = req.body && typeof req.body === 'object' ? req.body : {};
    const deviceToken = typeof body.deviceToken === 'string' ? body.deviceToken.trim() : '';
    if (!deviceToken) {
      return fail(res, 400, '디바이스 토큰(deviceToken)이 없습니다.');
    }
    if (!ctx.installationId) {
      return fail(res, 400, '설치 ID(x-dangjib-installation-id)가 없습니다.');
    }
    const { installation } = await findOrNewInstallation(Parse, ctx.installationId, ctx.deviceType || 'android');
    applyHeadersToInstallation(installation, ctx);
    installation.set('deviceToken', deviceToken);
    installation.set('pushType', 'gcm'); // what parse-server's push adapter expects for Android/FCM
    const user = await userForSession(Parse, ctx.sessionToken);
    if (user) installation.set('user', user);
    await installation.save(null, MASTER);
    return ok(res);
  });
}

module.exports = { register };
