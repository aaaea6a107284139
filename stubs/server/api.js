// The app's REST API (Retrofit base URL http://127.0.0.1:1337/api/), mounted at /api by index.js.
//
// Every response is JSON. Errors always have the shape {success:false, result:{message}}.
// Data is stored through the Parse JS SDK (master key), so it lands in parse-server's PostgreSQL.
// Route modules live in routes/; add new ones to ROUTE_MODULES below.
'use strict';

const express = require('express');
const { ApiError, fail, requestContext } = require('./routes/util');

const ROUTE_MODULES = [
  require('./routes/dangjib'),
  require('./routes/common'),
  require('./routes/chat'),
];

function createApi({ Parse, appId, clientKey }) {
  const router = express.Router();

  // One line per request in server.log, to see what the app under test called.
  router.use((req, res, next) => {
    const started = Date.now();
    res.on('finish', () => {
      console.log(`[api] ${req.method} ${req.originalUrl} -> ${res.statusCode} (${Date.now() - started} ms)`);
    });
    next();
  });

  // The app's OkHttp interceptor sends these on every request.
  router.use((req, res, next) => {
    const sentAppId = req.get('x-dangjib-application-id');
    if (sentAppId !== appId) {
      return fail(res, 401, '애플리케이션 ID가 올바르지 않습니다.');
    }
    const sentClientKey = req.get('x-dangjib-client-key');
    if (sentClientKey !== clientKey) {
      return fail(res, 401, '클라이언트 키가 올바르지 않습니다.');
    }
    req.dangjib = requestContext(req);
    next();
  });

  router.use(express.json({ limit: '2mb' }));

  for (const mod of ROUTE_MODULES) {
    mod.register(router, { Parse });
  }

  router.use((req, res) => fail(res, 404, `알 수 없는 요청입니다: ${req.method} ${req.path}`));

  // eslint-disable-next-line no-unused-vars
  router.use((err, req, res, next) => {
    if (err instanceof ApiError) {
      return fail(res, err.status, err.message);
    }
    if (err && err.type === 'entity.parse.failed') {
      return fail(res, 400, '요청 본문이 올바른 JSON이 아닙니다.');
    }
    if (err && typeof err.status === 'number' && err.status >= 400 && err.status < 500) {
      return fail(res, err.status, err.message || '잘못된 요청입니다.');
    }
    console.error(`[api] ${req.method} ${req.originalUrl} failed:`, err);
    return fail(res, 500, `서버 오류가 발생했습니다: ${err && err.message ? err.message : String(err)}`);
  });

  return router;
}

module.exports = { createApi };
