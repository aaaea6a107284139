// Cloud code of the dangjib stub server (loaded by parse-server from index.js).
//
// Intentionally nearly empty: later issues add here the cloud functions (Parse.Cloud.define)
// and triggers that the app's jobs call through ParseCloud.callFunctionInBackground.
// Use the global Parse (already initialised with the master key) and pass
// { useMasterKey: true } for reads/writes that must bypass ACLs.
'use strict';

// --- cloud functions added by later issues go below this line ---
