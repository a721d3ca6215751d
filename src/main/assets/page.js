// 由 PrivacyActivity 在页面加载完成后调用
function fill(cls, text) {
    var els = document.getElementsByClassName(cls);
    for (var i = 0; i < els.length; i++) els[i].innerText = text;
}
function setCompany(name) { fill('company', name); }
function textModify(appName) { fill('appName', appName); }
function setNotice(text) { document.getElementById('notice').innerText = text; }
