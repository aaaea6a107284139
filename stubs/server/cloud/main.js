// Cloud code of the dangjib stub server (loaded by parse-server from index.js).
//
// Intentionally nearly empty: later issues add here the cloud functions (Parse.Cloud.define)
// and triggers that the app's jobs call through ParseCloud.callFunctionInBackground.
// Use the global Parse (already initialised with the master key) and pass
// { useMasterKey: true } for reads/writes that must bypass ACLs.
'use strict';

// Health check for the cloud code itself: returns what was sent and who called.
Parse.Cloud.define('ping', (req) => ({
  pong: true,
  params: req.params || {},
  user: req.user ? req.user.id : null,
  installationId: req.installationId || null,
}));

// --- cloud functions added by later issues go below this line ---
