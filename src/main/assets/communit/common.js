/* 各页面共用：读地址里的参数，向后端 POST 表单，读 {"code","msg","data"} 回复 */
var API = "http://api.campus.example";

function param(name) {
	var m = new RegExp("[?&]" + name + "=([^&]*)").exec(location.search);
	return m ? decodeURIComponent(m[1]) : "";
}

function post(path, params, done) {
	var xhr = new XMLHttpRequest();
	xhr.open("POST", API + path);
	xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	xhr.onload = function () {
		var reply = JSON.parse(xhr.responseText);
		if (reply.code == "0")
			done(reply.data);
		else
			show("msg", reply.msg);
	};
	var body = [];
	for (var key in params)
		body.push(encodeURIComponent(key) + "=" + encodeURIComponent(params[key]));
	xhr.send(body.join("&"));
}

function show(id, text) {
	document.getElementById(id).textContent = text;
}

/* 没有登录时在 id 处说明，返回 false */
function loggedIn(id) {
	var user = param("user_id");
	if (user && user != "0")
		return true;
	show(id, "您还没有登录");
	return false;
}

/* 发评论或回复：item 是所评的那条（如 {inform_id: ...}），parent 为 "0" 或所回复评论的 id，word 为“评论”或“回复” */
function comment(path, item, parent, word, done) {
	if (!loggedIn("msg"))
		return;
	var text = document.getElementById("text").value;
	if (!text.trim()) {
		show("msg", "请输入" + word + "内容");
		return;
	}
	item.parent_id = parent;
	item.user_id = param("user_id");
	item.user_name = param("user_name");
	item.user_img = param("user_img");
	item.content = text;
	post(path, item, function () {
		document.getElementById("text").value = "";
		show("msg", word + "成功");
		done();
	});
}
