// /api/chat...: the signed-in user's chat rooms and messages, and the realtime feed of a room
// (a WebSocket at /realtime/<room id>, the app's second URL), stored in parse-server:
// ChatRoom {user, opponentId (the room id the app uses), name, color, tag {text, color}, image,
// online, plateNumber, carInfo, infoRequired, readAt} and ChatMessage {room, senderId, text}.
'use strict';

const { WebSocketServer } = require('ws');
const { MASTER, userForSession } = require('./util');

const PAGE_SIZE = 30;
const UNREAD_MAX = 99;
const UNREAD_MAX_LABEL = '99+';
const FEED_PATH = '/realtime/';

// ChatRoom object id -> the sockets subscribed to it, each with its user's id.
const subscribers = new Map();

// Times as the app shows them, in Korea's time zone: "오후 3:04", or "3월 5일" for another day.
function clock(date) {
  const korea = new Date(date.getTime() + 9 * 3600 * 1000);
  const hour = korea.getUTCHours();
  return `${hour < 12 ? '오전' : '오후'} ${hour % 12 || 12}:${String(korea.getUTCMinutes()).padStart(2, '0')}`;
}

function day(date) {
  const korea = new Date(date.getTime() + 9 * 3600 * 1000);
  return `${korea.getUTCMonth() + 1}월 ${korea.getUTCDate()}일`;
}

function messageJson(message, userId) {
  return {
    text: message.get('text'),
    senderId: message.get('senderId'),
    mine: message.get('senderId') === userId,
    sentAt: message.createdAt.toISOString(),
    timeText: clock(message.createdAt),
  };
}

function roomJson(room) {
  return {
    id: room.get('opponentId'),
    name: room.get('name') || '',
    color: room.get('color') || '#212121',
    tag: room.get('tag') || null,
    image: room.get('image') || null,
    online: room.get('online') === true,
    plateNumber: room.get('plateNumber') || null,
    carInfo: room.get('carInfo') || null,
    infoRequired: room.get('infoRequired') === true,
  };
}

function findRoom(Parse, user, roomId) {
  const query = new Parse.Query('ChatRoom');
  query.equalTo('user', user);
  query.equalTo('opponentId', roomId);
  return query.first(MASTER);
}

function messagesOf(Parse, room) {
  const query = new Parse.Query('ChatMessage');
  query.equalTo('room', room);
  return query;
}

// The other side's messages since the user last read the room.
function unreadCount(Parse, room, user) {
  const query = messagesOf(Parse, room);
  query.notEqualTo('senderId', user.id);
  if (room.get('readAt')) query.greaterThan('createdAt', room.get('readAt'));
  return query.count(MASTER);
}

function register(router, { Parse }) {
  // The caller's room of req.params.id; answers the error itself (in the shape of the chat
  // callbacks: {success:false, message}) and gives null when there is none.
  async function roomOf(req, res) {
    const user = await userForSession(Parse, req.dangjib.sessionToken);
    const room = user && await findRoom(Parse, user, req.params.id);
    if (!room) {
      res.status(user ? 404 : 401).json({ success: false, message: user ? '대화방을 찾을 수 없습니다.' : '세션이 만료되었습니다.' });
      return null;
    }
    return { user, room };
  }

  // GET /api/chat: the rooms, newest message first, and the unread total.
  router.get('/chat', async (req, res) => {
    const user = await userForSession(Parse, req.dangjib.sessionToken);
    if (!user) return res.status(401).json({ ok: false, error: '세션이 만료되었습니다.' });
    const query = new Parse.Query('ChatRoom');
    query.equalTo('user', user);
    query.limit(1000);
    const rooms = [];
    let total = 0;
    for (const room of await query.find(MASTER)) {
      const last = await messagesOf(Parse, room).descending('createdAt').first(MASTER);
      const count = await unreadCount(Parse, room, user);
      total += count;
      rooms.push({
        ...roomJson(room),
        lastMessage: last ? last.get('text') : null,
        time: last ? (day(last.createdAt) === day(new Date()) ? clock(last.createdAt) : day(last.createdAt)) : null,
        count: count === 0 ? null : count > UNREAD_MAX ? UNREAD_MAX_LABEL : String(count),
        unread: count > 0,
        at: last ? last.createdAt.getTime() : 0,
      });
    }
    rooms.sort((a, b) => b.at - a.at);
    return res.json({
      ok: true,
      error: null,
      rooms: rooms.map(({ at, ...room }) => room),
      unread: { count: total, max: UNREAD_MAX, maxLabel: UNREAD_MAX_LABEL },
    });
  });

  // GET /api/chat/:id?next=: a page of messages, oldest first; next is the older page's cursor.
  // The first page marks the room read.
  router.get('/chat/:id', async (req, res) => {
    const found = await roomOf(req, res);
    if (!found) return undefined;
    const query = messagesOf(Parse, found.room).descending('createdAt').limit(PAGE_SIZE + 1);
    if (req.query.next) query.lessThan('createdAt', new Date(req.query.next));
    const rows = await query.find(MASTER);
    const page = rows.slice(0, PAGE_SIZE).reverse();
    if (!req.query.next) {
      found.room.set('readAt', new Date());
      await found.room.save(null, MASTER);
    }
    return res.json({
      success: true,
      message: '',
      result: {
        chats: page.map((message) => messageJson(message, found.user.id)),
        next: rows.length > PAGE_SIZE ? page[0].createdAt.toISOString() : null,
      },
    });
  });

  // GET /api/chat/:id/info
  router.get('/chat/:id/info', async (req, res) => {
    const found = await roomOf(req, res);
    if (!found) return undefined;
    return res.json({ success: true, message: '', result: { roomInfo: roomJson(found.room) } });
  });

  // POST /api/chat/:id {text}
  router.post('/chat/:id', async (req, res) => {
    const found = await roomOf(req, res);
    if (!found) return undefined;
    const text = req.body && typeof req.body.text === 'string' ? req.body.text.trim() : '';
    if (!text) return res.status(400).json({ success: false, message: '메시지를 입력해 주세요.' });
    const message = new Parse.Object('ChatMessage');
    message.set('room', found.room);
    message.set('senderId', found.user.id);
    message.set('text', text);
    await message.save(null, MASTER);
    return res.json({ success: true, message: '' });
  });
}

// The realtime feed: a WebSocket upgrade at /realtime/<room id> with the REST headers subscribes
// to the caller's room; each ChatMessage saved in a room (a post, or a row written directly) goes
// to its subscribers, with mine computed for each, and counts as read.
function attachFeed(httpServer, { Parse, appId, clientKey }) {
  const sockets = new WebSocketServer({ noServer: true });
  httpServer.on('upgrade', async (req, socket, head) => {
    const path = new URL(req.url, 'http://localhost').pathname;
    const refuse = (status) => socket.end(`HTTP/1.1 ${status} Refused\r\nConnection: close\r\n\r\n`);
    if (!path.startsWith(FEED_PATH)) return refuse(404);
    if (req.headers['x-dangjib-application-id'] !== appId || req.headers['x-dangjib-client-key'] !== clientKey) return refuse(401);
    const user = await userForSession(Parse, req.headers['x-dangjib-session-token']);
    const room = user && await findRoom(Parse, user, decodeURIComponent(path.slice(FEED_PATH.length)));
    if (!room) return refuse(user ? 404 : 401);
    return sockets.handleUpgrade(req, socket, head, (ws) => {
      const subscriber = { ws, userId: user.id };
      if (!subscribers.has(room.id)) subscribers.set(room.id, new Set());
      subscribers.get(room.id).add(subscriber);
      ws.on('close', () => subscribers.get(room.id).delete(subscriber));
    });
  });

  // A message handed to the open room is read there: the room's readAt moves up to it.
  Parse.Cloud.afterSave('ChatMessage', async (request) => {
    const message = request.object;
    const open = subscribers.get(message.get('room').id) || new Set();
    for (const { ws, userId } of open) {
      ws.send(JSON.stringify(messageJson(message, userId)));
    }
    if (open.size === 0) return;
    const room = await message.get('room').fetch(MASTER);
    if (!room.get('readAt') || room.get('readAt') < message.createdAt) {
      room.set('readAt', message.createdAt);
      await room.save(null, MASTER);
    }
  });
}

module.exports = { register, attachFeed };
