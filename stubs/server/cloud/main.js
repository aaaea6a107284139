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
