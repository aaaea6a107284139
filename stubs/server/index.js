// Stand-in for the app's own back end: parse-server (at /parse) plus the REST API that the maker's server serves (at /api), run locally for the Robolectric tests.
'use strict';

const path = require('path');
const express = require('express');
const { ParseServer, FileSystemAdapter } = require('parse-server');
const { createApi } = require('./api');

const PORT = parseInt(process.env.PORT || '1337', 10);
const HOST = process.env.HOST || '127.0.0.1';
const APP_ID = 'dangjib';
const CLIENT_KEY = 'dangjib-client-key';
const MASTER_KEY = process.env.MASTER_KEY || process.env.PARSE_SERVER_MASTER_KEY || 'dangjib-master';
const PG_PORT = process.env.PG_PORT || '5433';
const DATABASE_URI = process.env.DATABASE_URI || `postgres://postgres@127.0.0.1:${PG_PORT}/dangjib`;
// The app talks to http://127.0.0.1:1337/parse and http://127.0.0.1:1337/api/, so the serverURL keeps
// 1337 unless PORT moves the whole server.
const SERVER_URL = process.env.SERVER_URL || `http://127.0.0.1:${PORT}/parse`;

async function main() {
  const parseServer = new ParseServer({
    databaseURI: DATABASE_URI,
    appId: APP_ID,
    clientKey: CLIENT_KEY,
    masterKey: MASTER_KEY,
    serverURL: SERVER_URL,
    cloud: path.join(__dirname, 'cloud', 'main.js'),
    allowClientClassCreation: true,
    // Files (the providers' pictures) under ./files, as parse-server's default store needs MongoDB;
    // their URLs on the server URL also in cloud functions' answers.
    filesAdapter: new FileSystemAdapter(),
    publicServerURL: SERVER_URL,
  });
  await parseServer.start();

  // parse-server initialises the Parse JS SDK (global Parse) with appId, masterKey and serverURL;
  // the REST API stores everything through it with { useMasterKey: true }.
  const Parse = global.Parse;

  const app = express();
  app.disable('x-powered-by');
  app.use('/parse', parseServer.app);
  app.use('/api', createApi({ Parse, appId: APP_ID, clientKey: CLIENT_KEY }));
  app.get('/', (req, res) => res.json({ ok: true, parse: '/parse', api: '/api' }));

  const httpServer = app.listen(PORT, HOST, () => {
    if (process.env.PID_FILE) {
      require('fs').writeFileSync(process.env.PID_FILE, `${process.pid}\n`);
    }
    console.log(`dangjib stub server listening on http://${HOST}:${PORT} (parse: ${SERVER_URL}, api: /api)`);
  });
  // The realtime chat feed (the app's second URL) shares the port.
  require('./routes/chat').attachFeed(httpServer, { Parse, appId: APP_ID, clientKey: CLIENT_KEY });
  httpServer.on('error', (err) => {
    console.error('HTTP server error:', err);
    process.exit(1);
  });

  const shutdown = (signal) => {
    console.log(`received ${signal}, shutting down`);
    httpServer.close(() => process.exit(0));
    setTimeout(() => process.exit(0), 3000).unref();
  };
  process.on('SIGTERM', () => shutdown('SIGTERM'));
  process.on('SIGINT', () => shutdown('SIGINT'));
}

main().catch((err) => {
  console.error('failed to start dangjib stub server:', err);
  process.exit(1);
});
